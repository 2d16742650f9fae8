// Stand-in for the live-class provider's com.zalrerex.liblog.CourseInfo (course of a log line).
package com.zalrerex.liblog;

public class CourseInfo {
    public int courseid;
    public int pid;
    public int roomid;

    @Override
    public String toString() {
        return "course=" + courseid + ",pid=" + pid + ",room=" + roomid;
    }
}
