/*
 * Groups a titled list of HomeModule entries. The setter stores the list and the getter returns
 * that same reference, so callers share it.
 */
package com.oblarel.NewCloudApp.beans;

import java.util.List;

public class HomeModules {

    private String title;
    private List<HomeModule> modules;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HomeModule> getModules() {
        return modules;
    }

    public void setModules(List<HomeModule> modules) {
        this.modules = modules;
    }

}
