package org.eldatia.mintlib;

// The callback StringResponseListener2 and VolleyErrorForwarderB answer to
class ListenerHolder {
    final ApiCallback listener;

    ListenerHolder(ApiCallback listener) {
        this.listener = listener;
    }
}
