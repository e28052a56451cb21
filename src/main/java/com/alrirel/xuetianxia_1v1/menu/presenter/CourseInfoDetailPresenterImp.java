/*
 * Presenter for the course detail screen. Each request method passes an ID to a model that the
 * presenter builds itself, then relays that model's success or failure callback to the matching
 * view method. initTopAllGuideList turns the lessons returned by the server into row beans for the
 * top guide bar. It asks setSelectFiled which row to highlight and appends at most one disabled
 * placeholder row that stands for the lessons not yet in the list. getCurrentTimeTable later scans
 * that list to find the highlighted row.
 */
package com.alrirel.xuetianxia_1v1.menu.presenter;

import com.alrirel.xuetianxia_1v1.bean.AnswerBean;
import com.alrirel.xuetianxia_1v1.bean.CourseDetailBean;
import com.alrirel.xuetianxia_1v1.bean.CourseWareDownLoadBean;
import com.alrirel.xuetianxia_1v1.bean.TeacherBean;
import com.alrirel.xuetianxia_1v1.bean.TimeTableBean;
import com.alrirel.xuetianxia_1v1.menu.model.CourseDetailInterface;
import com.alrirel.xuetianxia_1v1.menu.model.CourseInfoDetailModleImp;
import com.alrirel.xuetianxia_1v1.menu.model.ICourseInfoDetailModle;
import com.alrirel.xuetianxia_1v1.menu.view.ICourseInfoDetailView;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.T;

import java.util.ArrayList;

public class CourseInfoDetailPresenterImp implements ICourseInfoDetailPresenter {
    /**
     * The view is fixed at construction and receives every result, both successes and error
     * strings.
     */
    ICourseInfoDetailView iv;
    ICourseInfoDetailModle iSingleMenuModle;

    public CourseInfoDetailPresenterImp(ICourseInfoDetailView iv) {
        this.iv = iv;
        // The model is created here, not passed in, so each presenter instance drives its own
        // model.
        this.iSingleMenuModle = new CourseInfoDetailModleImp();
    }

    @Override
    public void getCourseDetaile(int couser_id) {
        // No state is kept in the presenter; each call starts an independent model request, and
        // the bean or error text is passed on unchanged.
        iSingleMenuModle.getCourseDetaile(couser_id, new CourseDetailInterface.GetCourseInfoDetail() {
            @Override
            public void getCourseInfoDetailSuccess(CourseDetailBean courseDetailBean) {
                iv.getCourseInfoDetailSuccess(courseDetailBean);
            }

            @Override
            public void getCourseInfoDetailFail(String error) {
                iv.getCourseInfoDetailFail(error);
            }
        });
    }

    @Override
    public void getTeacherInfo(int teacher_id) {
        iSingleMenuModle.getTeacherInfo(teacher_id, new CourseDetailInterface.GetTeacherInfo() {
            @Override
            public void getTeacherInfoSuccess(TeacherBean teacherBean) {
                iv.getTeacherInfoSuccess(teacherBean);
            }

            @Override
            public void getTeacherInfoFail(String error) {
                iv.getTeacherInfoFail(error);
            }
        });

    }

    @Override
    public void getAnswer(int classRoom_id) {
        // Same relay pattern, but keyed by the classroom ID rather than the course ID.
        iSingleMenuModle.getAnswer(classRoom_id, new CourseDetailInterface.GetAnswer() {
            @Override
            public void getAnswerSuccess(AnswerBean answerBean) {
                iv.getAnswerSuccess(answerBean);
            }

            @Override
            public void getAnswerFail(String error) {
                iv.getAnswerFail(error);
            }
        });
    }

    @Override
    public void getCourseWare(int classRoom_id) {
        // The courseware list from the model goes straight to the view as the same ArrayList
        // object.
        iSingleMenuModle.getCourseWare( classRoom_id, new CourseDetailInterface.GetCourseWare() {
            @Override
            public void getCourseWareSuccess(ArrayList<CourseWareDownLoadBean> courseWareDownLoadBeans) {
                iv.getCourseWareSuccess(courseWareDownLoadBeans);
            }

            @Override
            public void getCourseWareFail(String error) {
                iv.getCourseWareFail(error);
            }
        });

    }


    /**
     * Builds one TimeTableBean per timeTables entry, in the same order, then appends at most one
     * placeholder for the allCourseSum lessons not yet listed. isOccureFinishCourse is passed
     * straight through to setSelectFiled. A null list throws. An empty list yields only the
     * placeholder; for example, allCourseSum 3 gives a single row named "01-03".
     */
    public ArrayList<TimeTableBean> initTopAllGuideList(boolean isOccureFinishCourse, int allCourseSum, ArrayList<CourseDetailBean.TimeTable> timeTables) {

        ArrayList<TimeTableBean> allTimeTableBeans = new ArrayList<>();
        for (int i = 0; i < timeTables.size(); i++) {

            int id = timeTables.get(i).getId();
            String class_time = timeTables.get(i).getClass_time();
            String start_at = timeTables.get(i).getStart_at();
            String end_at = timeTables.get(i).getEnd_at();
            int status = timeTables.get(i).getStatus();//0：未开始, 1：上课中, 2：双方已提交上课评论, 3: 学生已评论, 4: 老师已写完课堂笔记, 5: 双方已评
            Long duration = timeTables.get(i).getDuration();
            int is_comment = timeTables.get(i).is_comment();//是否点评了作业 1:点评  -1 没点评
            String created_at = timeTables.get(i).getCreated_at();

            int every_duration = timeTables.get(i).getEvery_duration();//当前课程时长

            // 是否开启复习摸底 1:开启 -1 没开启
            boolean isShowReviewGuide = false;
            // Only the value 1 turns these flags on; -1 or any other value leaves them false.
            if (timeTables.get(i).is_review() == 1) {
                isShowReviewGuide = true;
            } else {
                isShowReviewGuide = false;
            }

            // 是否需要打开作业试卷 1：需要学生完成作业试卷 -1 不需要
            boolean tutorial_sheet_status = false;
            tutorial_sheet_status = timeTables.get(i).getTutorial_sheet_status() == 1;


            // 复习课程时长
            int review_duration = timeTables.get(i).getReview_duration();


            //是否需要阅读课件 1:学生需要阅读课件 -1 不需要
            boolean courseware_status = false;
            if (timeTables.get(i).getCourseware_status() == 1) {
                courseware_status = true;
            } else {
                courseware_status = false;
            }


            // Two-digit display name from the 1-based position: i = 0 gives "01", i = 8 gives
            // "09", i = 9 gives "10".
            String name = i >= 9 ? "" + (i + 1) : "0" + (i + 1);

            // The first and last entries are passed on every iteration because the selection rule
            // depends on their status as well as on this row's position.
            boolean isSelect = setSelectFiled(allCourseSum, isOccureFinishCourse, timeTables.size(), i, timeTables.get(0), timeTables.get(i), timeTables.get(timeTables.size() - 1));

            boolean isFinish;
            boolean isShowNextCourseTips = false;
            // Status 5 and above counts as finished; any lower status shows the next-lesson tip,
            // so the two flags are always opposite.
            if (status >= 5) {
                isFinish = true;
                isShowNextCourseTips = false;
            } else {
                isFinish = false;
                isShowNextCourseTips = true;
            }


            AppLog.i("-----------------------------------课堂" + (i + 1) + "-----------------------------------");
            AppLog.i(" id =" + id);
            AppLog.i(" class_time =" + class_time);
            AppLog.i(" start_at =" + start_at);
            AppLog.i(" end_at =" + end_at);
            AppLog.i(" status =" + status);
            AppLog.i(" duration =" + duration);
            AppLog.i(" is_comment =" + is_comment);
            AppLog.i(" created_at =" + created_at);
            AppLog.i(" name =" + name);
            AppLog.i(" isFinish =" + isFinish);
            AppLog.i(" is_review =" + isShowReviewGuide);
            AppLog.i(" isSelect =" + isSelect);
            AppLog.i(" isDiable =" + false);
            AppLog.i(" isShowNextCourseTips =" + isShowNextCourseTips);
            AppLog.i(" isShowNextCourseTips =" + isShowNextCourseTips);
            AppLog.i(" tutorial_sheet_status =" + tutorial_sheet_status);
            AppLog.i(" review_duration =" + review_duration);
            AppLog.i(" courseware_status =" + courseware_status);
            AppLog.i(" every_duration =" + every_duration);

            // Argument order matters. The first argument is the list index i, and the 13th is the
            // disabled flag, which is false for real lessons and true only for the placeholder
            // built below.
            TimeTableBean timeTableBean = new TimeTableBean(i, id, class_time, start_at, end_at, status, duration, is_comment, created_at, name, isFinish, isSelect, false, isShowNextCourseTips, isShowReviewGuide, tutorial_sheet_status, review_duration, courseware_status, every_duration);

            allTimeTableBeans.add(timeTableBean);
        }

        AppLog.i("不包含未开始课程  allTimeTableBeans.size = " + allTimeTableBeans.size());


        // remaining = allCourseSum minus rows built. Zero adds nothing, and a negative value
        // matches no branch either, so surplus timetables add no placeholder.
        if (allCourseSum - allTimeTableBeans.size() == 0) {

        } else if (allCourseSum - allTimeTableBeans.size() == 1) {
            // One lesson remains: a single disabled row with id and status -1, named after the
            // last lesson number; for example, allCourseSum 7 gives "07". Its index argument is
            // size + 1.
            TimeTableBean timeTableBean = new TimeTableBean(allTimeTableBeans.size() + 1, -1, null, null, null, -1, 0L, -1, null, allCourseSum >= 10 ? "" + allCourseSum : "0" + allCourseSum, false, false, true, false, false, false, 0, false, 0);
            allTimeTableBeans.add(timeTableBean);
        } else if (allCourseSum - allTimeTableBeans.size() >= 2) {
            // Two or more remain: one row covers the whole range. For example, 5 rows built and
            // allCourseSum 12 give the name "06-12".
            String start_course = (allTimeTableBeans.size() + 1) >= 10 ? "" + (allTimeTableBeans.size() + 1) : "0" + (allTimeTableBeans.size() + 1);
            String end_course = allCourseSum >= 10 ? "" + allCourseSum : "0" + allCourseSum;

            AppLog.i("end_course ====== " + end_course);
            TimeTableBean timeTableBean = new TimeTableBean(allTimeTableBeans.size() + 1, -1, null, null, null, -1, 0L, -1, null, start_course + "-" + end_course, false, false, true, false, false, false, 0, false, 0);
            allTimeTableBeans.add(timeTableBean);
        }

        AppLog.i("包含未开始课程  allTimeTableBeans.size = " + allTimeTableBeans.size());

        return allTimeTableBeans;
    }


    /**
     * Returns the first row whose selected flag is set, or null when none is. Placeholders are
     * built with that flag false, so they are never returned. If setSelectFiled marked more than
     * one row, the earliest one wins.
     */
    public TimeTableBean getCurrentTimeTable(ArrayList<TimeTableBean> mlist) {

        for (int i = 0; i < mlist.size(); i++) {

            AppLog.i("课堂" + (i + 1)
                    + " isFinish= " + mlist.get(i).isFinish()
                    + " getStatus= " + mlist.get(i).getStatus()
                    + " getName" + mlist.get(i).getName()
                    + "isSelect = " + mlist.get(i).isSelect());


            if (mlist.get(i).isSelect()) {
                return mlist.get(i);
            }
        }

        return null;
    }


    /**
     * 设置选中状态
     */
    private boolean setSelectFiled(int courseSum, boolean isOccureFinishCourse, int AllTimeTableSum, int Position, CourseDetailBean.TimeTable firstTimeTable, CourseDetailBean.TimeTable timeTable, CourseDetailBean.TimeTable lastTimeTable) {


        // Branches are tested in order and the first match decides. A one-lesson course selects
        // every row it is asked about.
        if (courseSum == 1) {
            AppLog.i("AAAAAAAAAAA 只有一节课程直接选中第一节即可   ");
            return true;
        } else if (courseSum == AllTimeTableSum && lastTimeTable.getStatus() == 5) {

            // Every lesson is listed and the last has status 5, so only the last row is selected;
            // for example, 4 of 4 selects position 3.
            if (Position == AllTimeTableSum - 1) {
                return true;
            } else {
                return false;
            }

        } else if (courseSum == AllTimeTableSum) {
            AppLog.i("XXXXXXX    ");
            // Every lesson is listed but the last is below status 5. With the flag set, the
            // second-to-last row is chosen; otherwise the last. For 4 of 4 with the flag true,
            // position 2 returns true and position 3 false.
            if (Position == AllTimeTableSum - 2) {
                AppLog.i("XXXXXXX  倒数第二个");
                if (isOccureFinishCourse) {
                    return true;
                }
            }

            if (Position == AllTimeTableSum - 1) {
                if (isOccureFinishCourse) {
                    return false;
                } else {
                    return true;
                }
            }

        } else if (Position == 0 && firstTimeTable.getStatus() != 5) {
            // Reached only when the listed count differs from courseSum. The first row is selected
            // whenever it is below status 5, whatever the flag, while later rows are still judged
            // by the branch below.
            AppLog.i("AAAAAAAAAAA 第一节课程都没学完，直接选中第一节即可  ");
            return true;
        } else if (courseSum != AllTimeTableSum) {

            if (isOccureFinishCourse) {//如果发生了最新完成课程

                boolean isSelect;
                if (lastTimeTable.getStatus() == 5) {//最新完成的课堂就是最后一节课

                    // With the flag set, the last row is chosen if it has status 5, else the one
                    // before it. For example, 3 rows with the last at status 4 selects position 1.
                    isSelect = Position == AllTimeTableSum - 1;
                } else {

                    isSelect = Position == AllTimeTableSum - 2; //选中倒数第二个
                }


                AppLog.i("AAAAAAAAAAA 选中上完的最后一节课 ");

                return isSelect;
            } else {//没有发生了最新完成课程
                // Without the flag, the last listed row is chosen; for example, 3 rows selects
                // position 2.
                AppLog.i("AAAAAAAAAAA 选中即将要上的课程或者正在上的课程 ");
                //选中倒数第一个
                return Position == AllTimeTableSum - 1;
            }
        } else {
            T.s("数据异常！");
            AppLog.i("AAAAAAAAAAA   不可能到这里 ");
            return false;
        }

        // Reached when the all-listed branch matches neither of its two positions, so every other
        // row in that case stays unselected.
        return false;
    }
}
