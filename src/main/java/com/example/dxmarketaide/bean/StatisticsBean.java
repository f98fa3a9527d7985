/*
 * Holds a statistics response as nested plain objects: a message and integer code at the top, then
 * one DataBean with four summary strings and two nested groups. StatisticTimeBean holds time-based
 * figures, including chart data as a string list plus a list of integer lists, and
 * StatisticTeamBean holds team figures plus a list of TeamOrderBean rows, each with a name. Every
 * member is a private field with a plain getter and setter, with no validation, conversion or
 * copying. Almost all numeric-looking values are stored as strings, so readers must parse them and
 * handle null.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class StatisticsBean {

    private String msg;
    /**
     * A primitive int, so an absent code reads as 0 rather than null and cannot be told apart from
     * a real zero.
     */
    private int code;
    /**
     * Null until setData runs; callers must check it before reaching the nested beans.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the four totals with the two nested beans; each nested bean stays null unless set,
     * independently of the other.
     */
    public static class DataBean {

        /**
         * Each total is a string, so a value like "12" must go through Integer.parseInt or similar
         * before arithmetic, and that parse throws on null or on text like "12.5".
         */
        private String cal_num_sum;
        private String answer_num_sum;
        private String converse_num_sum;
        private String collect_num_sum;
        private StatisticTimeBean statistic_time;
        private StatisticTeamBean statistic_team;

        public String getCal_num_sum() {
            return cal_num_sum;
        }

        public void setCal_num_sum(String cal_num_sum) {
            this.cal_num_sum = cal_num_sum;
        }

        public String getAnswer_num_sum() {
            return answer_num_sum;
        }

        public void setAnswer_num_sum(String answer_num_sum) {
            this.answer_num_sum = answer_num_sum;
        }

        public StatisticTimeBean getStatistic_time() {
            return statistic_time;
        }

        public void setStatistic_time(StatisticTimeBean statistic_time) {
            this.statistic_time = statistic_time;
        }

        public StatisticTeamBean getStatistic_team() {
            return statistic_team;
        }

        public void setStatistic_team(StatisticTeamBean statistic_team) {
            this.statistic_team = statistic_team;
        }

        public String getCollect_num_sum() {
            return collect_num_sum;
        }

        public void setCollect_num_sum(String collect_num_sum) {
            this.collect_num_sum = collect_num_sum;
        }

        public String getConverse_num_sum() {
            return converse_num_sum;
        }

        public void setConverse_num_sum(String converse_num_sum) {
            this.converse_num_sum = converse_num_sum;
        }

        /**
         * Mixes string figures with one int field and two list fields, each null or 0 until set.
         */
        public static class StatisticTimeBean {

            private String companyNo1;
            private String companyOrder;
            /**
             * Rates are kept as raw strings, so whether a value carries a percent sign or a
             * fraction depends on whoever sets it, not on this class.
             */
            private String answer_rate;
            private String collect_rate;
            private String call_num;
            private String teamNo1;
            private String complete_rate;
            /**
             * The only int field here, defaulting to 0 when unset, unlike the string figures,
             * which default to null.
             */
            private int converse_num_second;
            private String collect_num;
            private String converse_avg;
            private String answer_num;
            private String teamOrder;

            /**
             * Returns 0 when never set, which looks the same as a real zero.
             */
            public int getConverse_num_second() {
                return converse_num_second;
            }

            public void setConverse_num_second(int converse_num_second) {
                this.converse_num_second = converse_num_second;
            }

            public String getComplete_rate() {
                return complete_rate;
            }

            public void setComplete_rate(String complete_rate) {
                this.complete_rate = complete_rate;
            }

            /**
             * call_x is a flat list of strings while call_y is a list of integer lists; nothing
             * here checks that their sizes match, so code pairing them by index must check bounds
             * itself.
             */
            private List<String> call_x;
            /**
             * Inner lists may have any length, and elements are boxed Integer, so a null element
             * throws when unboxed to int.
             */
            private List<List<Integer>> call_y;

            public String getCompanyNo1() {
                return companyNo1;
            }

            public void setCompanyNo1(String companyNo1) {
                this.companyNo1 = companyNo1;
            }

            public String getCompanyOrder() {
                return companyOrder;
            }

            public void setCompanyOrder(String companyOrder) {
                this.companyOrder = companyOrder;
            }

            public String getAnswer_rate() {
                return answer_rate;
            }

            public void setAnswer_rate(String answer_rate) {
                this.answer_rate = answer_rate;
            }

            public String getCollect_rate() {
                return collect_rate;
            }

            public void setCollect_rate(String collect_rate) {
                this.collect_rate = collect_rate;
            }

            public String getCall_num() {
                return call_num;
            }

            public void setCall_num(String call_num) {
                this.call_num = call_num;
            }

            public String getTeamNo1() {
                return teamNo1;
            }

            public void setTeamNo1(String teamNo1) {
                this.teamNo1 = teamNo1;
            }

            public String getCollect_num() {
                return collect_num;
            }

            public void setCollect_num(String collect_num) {
                this.collect_num = collect_num;
            }

            public String getConverse_avg() {
                return converse_avg;
            }

            public void setConverse_avg(String converse_avg) {
                this.converse_avg = converse_avg;
            }

            public String getAnswer_num() {
                return answer_num;
            }

            public void setAnswer_num(String answer_num) {
                this.answer_num = answer_num;
            }

            public String getTeamOrder() {
                return teamOrder;
            }

            public void setTeamOrder(String teamOrder) {
                this.teamOrder = teamOrder;
            }

            private String converse_num;


            public String getConverse_num() {
                return converse_num;
            }

            public void setConverse_num(String converse_num) {
                this.converse_num = converse_num;
            }

            /**
             * Returns the stored nested list without copying, so a caller editing it edits this
             * bean's data.
             */
            public List<List<Integer>> getCall_y() {
                return call_y;
            }

            public void setCall_y(List<List<Integer>> call_y) {
                this.call_y = call_y;
            }

            /**
             * Returns the stored list itself, so changes made through it change this bean.
             */
            public List<String> getCall_x() {
                return call_x;
            }

            public void setCall_x(List<String> call_x) {
                this.call_x = call_x;
            }
        }

        /**
         * Team-level figures, all strings, plus a list of rows; the list is null, not empty, when
         * never set, so loops over getTeam_order need a null check.
         */
        public static class StatisticTeamBean {

            /**
             * Names ending in _avg sit beside their unsuffixed counterparts, but nothing here
             * derives one from the other; both are stored exactly as set.
             */
            private String call_sub_avg;
            private String collect_sub;
            private String callLong_sub_avg;
            private String callLong_sub;
            private String answer_sub;
            private String answer_sub_avg;
            private String call_sub;
            private String team_staff;
            private String collect_sub_avg;
            private String team_name;
            /**
             * Rows keep whatever order the list was given in; nothing here sorts or deduplicates
             * them.
             */
            private List<TeamOrderBean> team_order;

            public String getCall_sub_avg() {
                return call_sub_avg;
            }

            public void setCall_sub_avg(String call_sub_avg) {
                this.call_sub_avg = call_sub_avg;
            }

            public String getCollect_sub() {
                return collect_sub;
            }

            public void setCollect_sub(String collect_sub) {
                this.collect_sub = collect_sub;
            }

            public String getCallLong_sub_avg() {
                return callLong_sub_avg;
            }

            public void setCallLong_sub_avg(String callLong_sub_avg) {
                this.callLong_sub_avg = callLong_sub_avg;
            }

            public String getCallLong_sub() {
                return callLong_sub;
            }

            public void setCallLong_sub(String callLong_sub) {
                this.callLong_sub = callLong_sub;
            }

            public String getAnswer_sub() {
                return answer_sub;
            }

            public void setAnswer_sub(String answer_sub) {
                this.answer_sub = answer_sub;
            }

            public String getAnswer_sub_avg() {
                return answer_sub_avg;
            }

            public void setAnswer_sub_avg(String answer_sub_avg) {
                this.answer_sub_avg = answer_sub_avg;
            }

            public String getCall_sub() {
                return call_sub;
            }

            public void setCall_sub(String call_sub) {
                this.call_sub = call_sub;
            }

            public String getTeam_staff() {
                return team_staff;
            }

            public void setTeam_staff(String team_staff) {
                this.team_staff = team_staff;
            }

            public String getCollect_sub_avg() {
                return collect_sub_avg;
            }

            public void setCollect_sub_avg(String collect_sub_avg) {
                this.collect_sub_avg = collect_sub_avg;
            }

            public String getTeam_name() {
                return team_name;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }

            /**
             * Returns the stored list itself, so adding or removing rows through it changes this
             * bean.
             */
            public List<TeamOrderBean> getTeam_order() {
                return team_order;
            }

            public void setTeam_order(List<TeamOrderBean> team_order) {
                this.team_order = team_order;
            }

            /**
             * One row of team_order with a name and string figures; it has no equals or hashCode,
             * so two rows with equal values still compare unequal.
             */
            public static class TeamOrderBean {

                private String call_complete_rate;
                private String answerNum;
                private String callLong_avg;
                private String callLong;
                private String collectNum;
                private String callNum;
                /**
                 * The only non-figure field in a row, usable as its label; like every other field
                 * it can be null.
                 */
                private String name;
                private String answer_rate;
                private String collect_rate;

                public String getCall_complete_rate() {
                    return call_complete_rate;
                }

                public void setCall_complete_rate(String call_complete_rate) {
                    this.call_complete_rate = call_complete_rate;
                }

                public String getCallLong_avg() {
                    return callLong_avg;
                }

                public void setCallLong_avg(String callLong_avg) {
                    this.callLong_avg = callLong_avg;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAnswerNum() {
                    return answerNum;
                }

                public void setAnswerNum(String answerNum) {
                    this.answerNum = answerNum;
                }

                public String getCallLong() {
                    return callLong;
                }

                public void setCallLong(String callLong) {
                    this.callLong = callLong;
                }

                public String getCollectNum() {
                    return collectNum;
                }

                public void setCollectNum(String collectNum) {
                    this.collectNum = collectNum;
                }

                public String getCallNum() {
                    return callNum;
                }

                public void setCallNum(String callNum) {
                    this.callNum = callNum;
                }

                public String getAnswer_rate() {
                    return answer_rate;
                }

                public void setAnswer_rate(String answer_rate) {
                    this.answer_rate = answer_rate;
                }

                public String getCollect_rate() {
                    return collect_rate;
                }

                public void setCollect_rate(String collect_rate) {
                    this.collect_rate = collect_rate;
                }
            }
        }
    }
}
