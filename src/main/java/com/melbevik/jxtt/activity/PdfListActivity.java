/*
 * Scans external storage for .pdf files, lists their names in scan order and returns the one
 * tapped. The scan runs in onCreate and again after any permission answer: on Android 6 and later
 * the first scan can run before read permission exists and find nothing. files and the list rows
 * share the same order, so a row position indexes files directly.
 */
package com.melbevik.jxtt.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melbevik.jxtt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the PDF files on the device's storage; a pick answers result code 11 with "path" and "name".
 */
public class PdfListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * A custom result code, so callers must compare against 11 rather than RESULT_OK.
     */
    private static final int RESULT_PDF = 11;
    private List<File> files = new ArrayList<>();
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_list);
        findViewById(R.id.pdf_list_back_ll).setOnClickListener(this);
        lv = (ListView) findViewById(R.id.pdf_list_lv);
        lv.setOnItemClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; showFiles below runs at once anyway, and the answer
            // triggers a second scan.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        showFiles();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Rescans whether or not permission was granted; if it was denied, listFiles returns null
        // and the list stays empty.
        showFiles();
    }

    private void showFiles() {
        // Cleared first, so a second scan does not list every file twice.
        files.clear();
        find(Environment.getExternalStorageDirectory(), 0);
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        findViewById(R.id.pdf_list_no_tv).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Collects the .pdf files under dir, four folders deep at most. */
    private void find(File dir, int depth) {
        File[] list = dir.listFiles();
        // listFiles gives null for unreadable folders. With the root at depth 0,
        // root/a/b/c/d/x.pdf is found at depth 4, but one folder deeper returns at once.
        if (list == null || depth > 4) {
            return;
        }
        for (File f : list) {
            // Folders whose names start with "." are not entered.
            if (f.isDirectory() && !f.getName().startsWith(".")) {
                find(f, depth + 1);
            } else if (f.getName().toLowerCase().endsWith(".pdf")) {
                // The extension match ignores case, so "A.PDF" is found too.
                files.add(f);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("path", files.get(position).getAbsolutePath());
        intent.putExtra("name", files.get(position).getName());
        setResult(RESULT_PDF, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The back row is the only view with this listener.
        finish();
    }
}
