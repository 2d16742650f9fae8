/*
 * Groups configuration values into nested holders: agreement texts, listen price and time, service
 * option lists, an SMS captcha flag, and two lists of filter groups. Each FilterBean names a
 * condition and owns a list of FilterChildBean options, so course and teacher filters form a
 * two-level tree. Every type here is a plain getter and setter holder with no validation. Getters
 * return the stored references, so a caller that changes a returned list changes the bean. Unset
 * fields stay null, and the int captcha flag stays 0.
 */
package com.selvavio.chaozhi.api.bean;

import java.util.ArrayList;

public class ConfigBean {

    private AgreementBean agreement;
    /**
     * Uses the same FilterBean type as service_teacher_filter, so both lists are walked the same
     * way: first the group, then its filter children.
     */
    private ArrayList<FilterBean> course_filter;
    private ListenBean listen;
    private ServiceBean service;
    private ArrayList<FilterBean> service_teacher_filter;
    private Sms sms;

    /**
     * Wraps a single int, captcha_check, which reads as 0 when it was never set.
     */
    public static class Sms {
        private int captcha_check;

        public int getCaptcha_check() {
            return captcha_check;
        }

        public void setCaptcha_check(int captcha_check) {
            this.captcha_check = captcha_check;
        }
    }

    /**
     * Holds six string fields, three prefixed teacher_ and three prefixed user_, each with its own
     * getter and setter.
     */
    public static class AgreementBean {
        private String teacher_about;
        private String teacher_privacy;
        private String teacher_service;
        private String user_privacy;
        private String user_reg;
        private String user_service;

        public String getTeacher_about() {
            return teacher_about;
        }

        public String getTeacher_privacy() {
            return teacher_privacy;
        }

        public String getTeacher_service() {
            return teacher_service;
        }

        public String getUser_privacy() {
            return user_privacy;
        }

        public String getUser_reg() {
            return user_reg;
        }

        public String getUser_service() {
            return user_service;
        }

        public void setTeacher_about(String teacher_about) {
            this.teacher_about = teacher_about;
        }

        public void setTeacher_privacy(String teacher_privacy) {
            this.teacher_privacy = teacher_privacy;
        }

        public void setTeacher_service(String teacher_service) {
            this.teacher_service = teacher_service;
        }

        public void setUser_privacy(String user_privacy) {
            this.user_privacy = user_privacy;
        }

        public void setUser_reg(String user_reg) {
            this.user_reg = user_reg;
        }

        public void setUser_service(String user_service) {
            this.user_service = user_service;
        }
    }

    /**
     * Holds three string lists for service options; each getter hands back the list itself, not a
     * copy.
     */
    public static class ServiceBean {
        private ArrayList<String> service_category;
        private ArrayList<String> service_education;
        private ArrayList<String> service_relationship;

        public ArrayList<String> getService_category() {
            return service_category;
        }

        public ArrayList<String> getService_education() {
            return service_education;
        }

        public ArrayList<String> getService_relationship() {
            return service_relationship;
        }

        public void setService_category(ArrayList<String> service_category) {
            this.service_category = service_category;
        }

        public void setService_education(ArrayList<String> service_education) {
            this.service_education = service_education;
        }

        public void setService_relationship(ArrayList<String> service_relationship) {
            this.service_relationship = service_relationship;
        }
    }

    /**
     * Price and time are kept as strings, so any arithmetic on them needs parsing by the caller.
     */
    public static class ListenBean {
        private String listen_price;
        private String listen_time;

        public String getListen_price() {
            return listen_price;
        }

        public String getListen_time() {
            return listen_time;
        }

        public void setListen_price(String listen_price) {
            this.listen_price = listen_price;
        }

        public void setListen_time(String listen_time) {
            this.listen_time = listen_time;
        }
    }

    /**
     * One option inside a FilterBean's filter list, with its own condition, name, subName and
     * value strings.
     */
    public static class FilterChildBean {

        private String condition;
        private String name;
        private String subName;
        private String value;

        public String getCondition() {
            return condition;
        }

        public String getName() {
            return name;
        }

        public String getSubName() {
            return subName;
        }

        public String getValue() {
            return value;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A named group of options: condition and name describe the group, and filter holds its
     * FilterChildBean entries, staying null until setFilter runs.
     */
    public static class FilterBean {
        /**
         * This explicit no-argument constructor is the only constructor, so every instance starts
         * with all three fields null.
         */
        public FilterBean() {
        }

        private String condition;
        private ArrayList<FilterChildBean> filter;
        private String name;

        public String getCondition() {
            return condition;
        }

        public ArrayList<FilterChildBean> getFilter() {
            return filter;
        }

        public String getName() {
            return name;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setFilter(ArrayList<FilterChildBean> filter) {
            this.filter = filter;
        }

        public void setName(String name) {
            this.name = name;
        }


    }

    /**
     * The top-level accessors below return or replace whole nested objects. None of them creates a
     * missing object, so each getter returns null until its setter has been called.
     */
    public AgreementBean getAgreement() {
        return agreement;
    }

    public ArrayList<FilterBean> getCourse_filter() {
        return course_filter;
    }

    public ListenBean getListen() {
        return listen;
    }

    public ServiceBean getService() {
        return service;
    }

    /**
     * Returns the teacher filter groups, which have the same group-then-children shape as
     * getCourse_filter.
     */
    public ArrayList<FilterBean> getService_teacher_filter() {
        return service_teacher_filter;
    }

    public Sms getSms() {
        return sms;
    }

    public void setAgreement(AgreementBean agreement) {
        this.agreement = agreement;
    }

    public void setCourse_filter(ArrayList<FilterBean> course_filter) {
        this.course_filter = course_filter;
    }

    public void setListen(ListenBean listen) {
        this.listen = listen;
    }

    public void setService(ServiceBean service) {
        this.service = service;
    }

    public void setService_teacher_filter(ArrayList<FilterBean> service_teacher_filter) {
        this.service_teacher_filter = service_teacher_filter;
    }

    /**
     * Replacing sms swaps the whole holder; the previous Sms object is left as it was.
     */
    public void setSms(Sms sms) {
        this.sms = sms;
    }
}
