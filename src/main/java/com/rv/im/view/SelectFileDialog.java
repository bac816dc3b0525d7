/*
 * Collects the regular files directly inside the public Downloads and Documents directories into a
 * multi-choice list. The send button passes the checked files to OptionFileListener.option and the
 * other button calls intent(), each after dismissing the dialog. The files list and the names list
 * share indexes, so a row position maps straight to a File.
 */
package com.rv.im.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files in the Download and Documents folders to pick some to send; "其他文件" asks the
 * listener to open the system document picker instead.
 */
public class SelectFileDialog extends Dialog {

    private final OptionFileListener listener;

    /**
     * Implemented by the caller: option receives the picked files, and intent is asked to offer
     * another way to choose.
     */
    public interface OptionFileListener {
        void option(List<File> files);

        void intent();
    }

    public SelectFileDialog(Context context, OptionFileListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择文件");
        final List<File> files = new ArrayList<>();
        for (String type : new String[]{Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOCUMENTS}) {
            // listFiles returns null when the directory is missing or unreadable, and that
            // directory is then skipped.
            File[] list = Environment.getExternalStoragePublicDirectory(type).listFiles();
            if (list != null) {
                for (File f : list) {
                    // Subdirectories are left out and their content is not listed.
                    if (f.isFile()) {
                        files.add(f);
                    }
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
        // Added to the layout itself; the ListView only toggles its visibility when there are no
        // names.
        TextView empty = new TextView(context);
        empty.setText("没有可发送的文件");
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(0, 48, 0, 48);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setEmptyView(empty);
        // Height 0 with weight 1 lets the list take the space between the top and the button row.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        Button more = new Button(context);
        more.setText("其他文件");
        more.setOnClickListener(v -> {
            dismiss();
            listener.intent();
        });
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            List<File> chosen = new ArrayList<>();
            // Indexes follow files, which match the adapter rows; with nothing checked, option is
            // still called with an empty list.
            for (int i = 0; i < files.size(); i++) {
                if (listView.isItemChecked(i)) {
                    chosen.add(files.get(i));
                }
            }
            dismiss();
            listener.option(chosen);
        });
        buttons.addView(more, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(send, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        // Fixes the dialog content at 400dp high.
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (400 * context.getResources().getDisplayMetrics().density)));
    }
}
