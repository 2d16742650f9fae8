/*
 * Search results grouped into six lists, each typed to one LDHomeBean subclass; any list that is
 * not assigned stays null.
 */
package com.selvavio.chaozhi.api.bean;

import java.util.ArrayList;

public class LDSearchBean {

    public ArrayList<LDHomeBean.LDCourse> course_list;
    public ArrayList<LDHomeBean.LDListenTeacher> listen_list;
    public ArrayList<LDHomeBean.LDNews> news_list;
    public ArrayList<LDHomeBean.LDTeacher> teacher_list;
    public ArrayList<LDHomeBean.LDHaoShu> ting_list;
    public ArrayList<LDHomeBean.LDMingXiang> znmx_list;
}
