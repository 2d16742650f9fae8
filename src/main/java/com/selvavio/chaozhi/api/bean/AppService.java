/*
 * Serializable holder of a public list of guide entries, each with an id and a title. The entries
 * are Serializable too, so the whole list can be serialized along with the outer object.
 */
package com.selvavio.chaozhi.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppService implements Serializable {

    public ArrayList<ServiceGuild> service_guide_list;

    public static class ServiceGuild implements Serializable {
        public int id;
        public String title;
    }
}
