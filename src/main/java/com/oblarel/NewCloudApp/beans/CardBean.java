/*
 * Card-number entry for a pickerview picker. getPickerViewText returns cardNo, so that is the text
 * the picker shows; id is stored but has no getter.
 */
package com.oblarel.NewCloudApp.beans;

import com.bigkoo.pickerview.model.IPickerViewData;

public class CardBean implements IPickerViewData {

    private int id;
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public CardBean(int id, String cardNo) {
        this.id = id;
        this.cardNo = cardNo;
    }

    @Override
    public String getPickerViewText() {
        return cardNo;
    }

}
