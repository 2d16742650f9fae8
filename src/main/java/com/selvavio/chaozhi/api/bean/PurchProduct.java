/*
 * Holds one order as a tree: the order's own fields, then NewestInfoBean with two lists and one
 * exam. Everything is read-only except is_agreement_confirm, which a caller can change in place.
 * Any level that the data leaves out stays null, so each nested object and list must be checked
 * before use.
 */
package com.selvavio.chaozhi.api.bean;

import java.util.ArrayList;

/**
 * A purchased product (one order). id is the order id (agreement, calendar), product_id the
 * product. term_status -1 or 2 means the term is not valid; is_agreement_confirm 0 means the
 * real-name agreement still has to be confirmed.
 */
public class PurchProduct {
    /**
     * Not the product id; the order id and the product id are separate fields and can differ.
     */
    private int id;
    private int product_id;
    private String product_name;
    private String product_sub_name;
    private String product_img;
    /**
     * Held as the raw number; nothing here compares it to -1 or 2, so callers make that check
     * themselves.
     */
    private int term_status;
    /**
     * Read as an int, so an absent value also reads as 0 and looks unconfirmed.
     */
    private int is_agreement_confirm;
    /**
     * Null when the data has no newest_info, so every read through it must check for null first.
     */
    private NewestInfoBean newest_info;

    public int getId() {
        return id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_sub_name() {
        return product_sub_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public int getTerm_status() {
        return term_status;
    }

    public int getIs_agreement_confirm() {
        return is_agreement_confirm;
    }

    /**
     * The only setter in the whole tree; it changes this instance in place, so every holder of the
     * same object sees the new value.
     */
    public void setIs_agreement_confirm(int is_agreement_confirm) {
        this.is_agreement_confirm = is_agreement_confirm;
    }

    public NewestInfoBean getNewest_info() {
        return newest_info;
    }

    /**
     * What the learn tab shows for the product: recent lessons, lives and this month's exam.
     */
    public static class NewestInfoBean {
        /**
         * The lists stay null, not empty, when the data leaves them out, so a loop over them needs
         * a null check.
         */
        private ArrayList<LearnCourseListBean> learn_course_list;
        private ArrayList<LiveListBean> live_list;
        /**
         * Null when absent, so a screen with no exam must not read its fields.
         */
        private ExamMonthBean exam_month;

        public ArrayList<LearnCourseListBean> getLearn_course_list() {
            return learn_course_list;
        }

        public ArrayList<LiveListBean> getLive_list() {
            return live_list;
        }

        public ExamMonthBean getExam_month() {
            return exam_month;
        }

        /**
         * This month's exam; score -1 means not taken, status 1 that an attempt exists.
         */
        public static class ExamMonthBean {
            private int id;
            private String name;
            private int year;
            private int month;
            /**
             * An absent value reads as 0, not -1, so 0 cannot be told apart from a missing score
             * here.
             */
            private int score;
            /**
             * Stored separately from score; nothing in this class ties the two together.
             */
            private int status;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getYear() {
                return year;
            }

            public int getMonth() {
                return month;
            }

            public int getScore() {
                return score;
            }

            public int getStatus() {
                return status;
            }
        }

        /**
         * A lesson studied lately; ut is the last study time, type 1 a recorded lesson, platform
         * the player ("aliyun" or "mt").
         */
        public static class LearnCourseListBean {
            private String img;
            private String name;
            private int live_type;
            private int live_score;
            /**
             * Kept as raw text; no parsing or formatting is done here.
             */
            private String ut;
            private int type;
            private int status;
            /**
             * Text, unlike the int ids elsewhere in this tree.
             */
            private String live_id;
            /**
             * Private with no getter; read it only through isAliyun and isMt.
             */
            private String platform;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public int getLive_type() {
                return live_type;
            }

            public int getLive_score() {
                return live_score;
            }

            public String getUt() {
                return ut;
            }

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public String getLive_id() {
                return live_id;
            }

            /**
             * Calling equals on the constant means a null platform gives false instead of
             * throwing; the match is exact, so "Aliyun" also gives false.
             */
            public boolean isAliyun() {
                return "aliyun".equals(platform);
            }

            /**
             * Both tests can be false at once, when platform is null or any other value, so
             * callers need a third branch.
             */
            public boolean isMt() {
                return "mt".equals(platform);
            }
        }

        /**
         * A live lesson; type 1 required, 2 elective, 3 advanced; status 1 means live now.
         */
        public static class LiveListBean {
            private String img;
            private int type;
            private int score;
            private String live_st;
            private String teacher;
            private int status;
            /**
             * Text, like live_id in LearnCourseListBean, so the two can be compared as strings.
             */
            private String live_id;
            private String live_name;

            public String getImg() {
                return img;
            }

            public int getType() {
                return type;
            }

            public int getScore() {
                return score;
            }

            public String getLive_st() {
                return live_st;
            }

            public String getTeacher() {
                return teacher;
            }

            public int getStatus() {
                return status;
            }

            public String getLive_id() {
                return live_id;
            }

            public String getLive_name() {
                return live_name;
            }
        }
    }
}
