/*
 * Callback through which the room and subject filter adapters report a chosen or cleared
 * condition, tagged by level.
 */
package com.solmerel.future.teacher.ui.report;

import android.widget.TextView;

public interface ConditionSelectListener {

    void onConditionSelected(int grade, int room, int subject, int level, TextView gradeView,
                             TextView roomView, TextView subjectView);

    void onConditionCleared(int level);
}
