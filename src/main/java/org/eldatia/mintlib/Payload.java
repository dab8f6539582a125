/*
 * Holds a text string paired with a byte array, read back through package-private getters.
 */
package org.eldatia.mintlib;

class Payload {
    private String name;
    private byte[] data;
    private String text;

    /**
     * Leaves all three fields null.
     */
    public Payload(){}

    Payload(String text, byte[] imgBytes){
        this.text =text;
        this.data =imgBytes;
    }

    String getName(){
        return name;
    }

    String getText(){
        return text;
    }

    byte[] getData(){
        return data;
    }
}
