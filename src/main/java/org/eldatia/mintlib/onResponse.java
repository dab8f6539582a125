/*
 * Adapter for ApiCallback in which every callback has an empty body, so a subclass overrides only
 * the results it cares about. The class is abstract but declares no abstract methods, so it is
 * used only through subclasses or anonymous classes.
 */
package org.eldatia.mintlib;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class onResponse implements ApiCallback {

    @Override
    public void onSuccess(String res){}
    @Override
    public void onError(int errorcode, String errormessage){}
    @Override
    public void onFinish(String smessage){}
    @Override
    public void onSuccessListHashMap(ArrayList<HashMap<String, String>> successhashmaplist){}
    @Override
    public void onSuccessHashMap(HashMap<String,String> successhashmap){}
    @Override
    public void onSuccessHashListHashMap(HashMap<String, ArrayList<HashMap<String, String>>> hashlist){}
	@Override
	public void onLowCredit(){}
}
