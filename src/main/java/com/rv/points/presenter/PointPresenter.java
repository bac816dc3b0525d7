/*
 * Runs named actions by reflection and shows the rules dialog. go creates one Actions instance on
 * first use and calls its public method of the given name that takes a Context, passing the
 * presenter's context. Any failure, such as no matching method, is printed and swallowed.
 */
package com.rv.points.presenter;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.rv.points.Actions;
import com.rv.points.view.RegulationDialog;

import java.lang.reflect.Method;

public class PointPresenter extends CommonPresenter {

    private Actions actions;
    private Class<?> userClass;

    public void go(String methodName) {
        try {
            // Both fields are set together on first use, so later calls reuse the same Actions
            // instance.
            if (userClass == null || actions == null) {
                userClass = Actions.class;
                actions = (Actions) userClass.newInstance();
            }
            Method method = userClass.getMethod(methodName, Context.class);
            method.invoke(actions, getPresenterContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The content argument is shown as the dialog's body text.
     */
    public void showRegulationDialog(Activity activity, String content){
        RegulationDialog.Builder builder = new RegulationDialog.Builder(activity);
        builder.setContent(content);
        builder.create().show();
    }





}
