package org.eldatia.mintlib;

import org.json.JSONObject;

class SlotResponseHandler implements JsonCallback {

    final SlotViewsHolder owner;

    SlotResponseHandler(SlotViewsHolder holder) {
        this.owner = holder;
    }

    @Override
    public void onError(int code, String message) {
        org.eldatia.mintlib.slotViews.setReady(this.owner.slotView, true);
        org.eldatia.mintlib.slotViews.getListener(this.owner.slotView).onError(code, message);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Exception error;

        try {
            do {
                if (jsonObject.getInt(statusKey) != 1)
                    break;
                org.eldatia.mintlib.slotViews.setResultCode(this.owner.slotView, jsonObject.getString("result"));
                org.eldatia.mintlib.slotViews.setPendingCode(this.owner.slotView, jsonObject.getString("message"));
                org.eldatia.mintlib.slotViews.getWinPositions(this.owner.slotView).clear();
                String savedNos = jsonObject.getString("wins");
                do {
                    try {
                        int columns = jsonObject.getInt("mult");
                        org.eldatia.mintlib.slotViews.setWinMult(this.owner.slotView, columns);
                        org.eldatia.mintlib.slotViews.setLastItem(this.owner.slotView, jsonObject.getString("balance"));
                        if (savedNos.isEmpty()) {
                            org.eldatia.mintlib.slotViews.setWinItems(this.owner.slotView, new int[0]);
                        } else {
                            for (int i = 0; i < org.eldatia.mintlib.slotViews.getColumnCount(this.owner.slotView) * org.eldatia.mintlib.slotViews.getRowCount(this.owner.slotView); i++) {
                                org.eldatia.mintlib.slotViews.getWinPositions(this.owner.slotView).put(i, i);
                            }
                            String[] numbers = savedNos.split(",");
                            org.eldatia.mintlib.slotViews.setWinItems(this.owner.slotView, new int[numbers.length]);
                            for (int j = 0; j < numbers.length; j++) {
                                org.eldatia.mintlib.slotViews.getWinItems(this.owner.slotView)[j] = Integer.parseInt(numbers[j]);
                                org.eldatia.mintlib.slotViews.getWinPositions(this.owner.slotView).delete(org.eldatia.mintlib.slotViews.getWinItems(this.owner.slotView)[j]);
                            }
                        }
                        String[] fixedNos = jsonObject.getString("items").split(",");
                        org.eldatia.mintlib.slotViews.setItemOrder(this.owner.slotView, new int[fixedNos.length]);
                        for (int k = 0; k < fixedNos.length; k++) {
                            org.eldatia.mintlib.slotViews.getItemOrder(this.owner.slotView)[k] = Integer.parseInt(fixedNos[k]);
                        }
                        this.owner.slotView.computeStopTarget();
                        return;
                    } catch (Exception e) {
                        error = e;
                    }
                } while (false);
                throw error;
            } while (true);
            org.eldatia.mintlib.slotViews.setReady(this.owner.slotView, true);
            org.eldatia.mintlib.slotViews.getListener(this.owner.slotView).onError(jsonObject.getInt(statusKey), jsonObject.optString("message"));
        } catch (Exception ex) {
            org.eldatia.mintlib.slotViews.setReady(this.owner.slotView, true);
            org.eldatia.mintlib.slotViews.getListener(this.owner.slotView).onError(0, ex.getMessage() + "");
        }
    }

    private static final String statusKey;

    static {
        char[] a = "\u00058^>}]".toCharArray();
        for (int i = 0; i < a.length; i++) {
            switch (i % 7) {
                case 0:
                    a[i] ^= 118;
                    break;
                case 1:
                    a[i] ^= 76;
                    break;
                case 2:
                    a[i] ^= 63;
                    break;
                case 3:
                    a[i] ^= 74;
                    break;
                case 4:
                    a[i] ^= 8;
                    break;
                case 5:
                    a[i] ^= 46;
                    break;
                default:
                    a[i] ^= 20;
                    break;
            }
        }
        statusKey = new String(a).intern();
    }
}
