// Stand-in for bigkoo pickerview's IPickerViewData (the library is not served): an item that gives
// the text its wheel shows.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
	String getPickerViewText();
}
