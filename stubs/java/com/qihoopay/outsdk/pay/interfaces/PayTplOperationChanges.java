// Stand-in for the 360 pay SDK ("outsdk") callback com.qihoopay.outsdk.pay.interfaces.PayTplOperationChanges.
package com.qihoopay.outsdk.pay.interfaces;

public interface PayTplOperationChanges {
    void payExplain(boolean isQuit, String msg, String checkMsg);

    void showProgress(String text);

    void hideProgress();

    void hideExplain();

    void showChoiceMoney(String param);

    void payErrorStatus(int status, String message);
}
