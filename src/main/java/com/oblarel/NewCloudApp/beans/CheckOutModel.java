/*
 * Result holder with an int State, a message and a list of ObjBean items. Each item carries two
 * booleans, its own message and a project string. The class only stores these values, and the
 * outer Msg is separate from each item's Msg.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class CheckOutModel {

    private int State;
    private String Msg;
    /**
     * Null until setObj is called. The getter returns that same list reference.
     */
    private List<ObjBean> Obj;

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<ObjBean> getObj() {
        return Obj;
    }

    public void setObj(List<ObjBean> Obj) {
        this.Obj = Obj;
    }

    /**
     * Static nested, so items can be created without a CheckOutModel instance.
     */
    public static class ObjBean {

        /**
         * IsPaased and IsError are independent booleans that both default to false. Nothing here
         * stops both from being true or both false.
         */
        private boolean IsPaased;
        private String Msg;
        private boolean IsError;
        private String Project;

        /**
         * The getters carry an extra Is prefix, isIsPaased and isIsError, while the setters are
         * setIsPaased and setIsError.
         */
        public boolean isIsPaased() {
            return IsPaased;
        }

        public void setIsPaased(boolean IsPaased) {
            this.IsPaased = IsPaased;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public boolean isIsError() {
            return IsError;
        }

        public void setIsError(boolean IsError) {
            this.IsError = IsError;
        }

        public String getProject() {
            return Project;
        }

        public void setProject(String Project) {
            this.Project = Project;
        }
    }
}
