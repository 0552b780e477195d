/*
 * One selectable named option. isSelect has no setter, so its value can only come from
 * deserialization.
 */
package com.oblarel.NewCloudApp.beans;

public class SelecPartModel {

    public static class ProBean {

        private String name;
        private boolean isSelect;

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return isSelect;
        }

    }

}
