/*
 * Downloads the file with xUtils into a cache file named after "manual_id", then opens it with
 * PdfRenderer and draws the current page into the ImageView. page holds the zero-based index
 * shown. The previous and next buttons call showPage, which ignores indexes outside the document.
 * open creates renderer and descriptor together, and onDestroy closes both. tishi_tv carries
 * download or open errors and is hidden once a page draws.
 */
package com.melbevik.jxtt.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.jxtt.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * PDF reader: downloads the manual's PDF (extra "path", a URL) into the cache and shows it a page
 * at a time with Android's PdfRenderer; "title" is shown on top.
 */
public class PDFBofangActivity extends Activity implements View.OnClickListener {

    private static final String TAG = PDFBofangActivity.class.getSimpleName();
    private ImageView iv;
    private TextView tishi_tv;
    private TextView yema_tv;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    /**
     * Zero-based index of the page on screen; it changes only when showPage accepts an index.
     */
    private int page;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfbofang);
        ((TextView) findViewById(R.id.pdfbofang_title_tv)).setText(getIntent().getStringExtra("title"));
        iv = (ImageView) findViewById(R.id.pdfbofang_iv);
        tishi_tv = (TextView) findViewById(R.id.pdfbofang_tishi_tv);
        yema_tv = (TextView) findViewById(R.id.pdfbofang_yema_tv);
        findViewById(R.id.pdfbofang_back_ll).setOnClickListener(this);
        findViewById(R.id.pdfbofang_shangyiye_tv).setOnClickListener(this);
        findViewById(R.id.pdfbofang_xiayiye_tv).setOnClickListener(this);
        xiazai(getIntent().getStringExtra("path"));
    }

    private void xiazai(String path) {
        RequestParams params = new RequestParams(path);
        // The file name depends only on "manual_id", so the same manual reuses the same cache
        // path; a missing id gives manual_0.pdf.
        params.setSaveFilePath(new File(getCacheDir(), "manual_" + getIntent().getIntExtra("manual_id", 0) + ".pdf").getAbsolutePath());
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                file = result;
                open();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(TAG, "下载失败", throwable);
                // No page is drawn, so the hint view stays visible with this text.
                tishi_tv.setText("下载失败");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void open() {
        try {
            // PdfRenderer exists only from API 21. Throwing here sends older devices into the same
            // catch, which shows "无法打开该文件".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                throw new UnsupportedOperationException("PdfRenderer needs Android 5.0");
            }
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            showPage(0);
        } catch (Throwable e) {
            Log.e(TAG, "无法打开该文件", e);
            tishi_tv.setText("无法打开该文件");
        }
    }

    private void showPage(int index) {
        // Does nothing before the renderer opens or past either end; e.g. "previous" on page 0
        // asks for -1 and returns.
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        page = index;
        // Shows a one-based counter: index 2 of 10 reads "3/10".
        yema_tv.setText((page + 1) + "/" + renderer.getPageCount());
        PdfRenderer.Page p = renderer.openPage(page);
        try {
            // Doubles the page's size for a sharper image; a 595×842 page gives a 1190×1684 ARGB
            // bitmap of about 8 MB.
            Bitmap bitmap = Bitmap.createBitmap(p.getWidth() * 2, p.getHeight() * 2, Bitmap.Config.ARGB_8888);
            // The bitmap starts transparent, so it is filled white before drawing; otherwise pages
            // without a background would show through.
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            iv.setImageBitmap(bitmap);
            tishi_tv.setVisibility(View.GONE);
        } catch (Throwable e) {
            Log.e(TAG, "无法显示该页", e);
            tishi_tv.setText("无法显示该页");
        } finally {
            // PdfRenderer allows only one open page at a time, so closing in finally, even after a
            // failure, keeps later openPage calls working.
            p.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pdfbofang_back_ll:
                finish();
                break;
            case R.id.pdfbofang_shangyiye_tv:
                // If showPage rejects the index, page keeps its old value.
                showPage(page - 1);
                break;
            case R.id.pdfbofang_xiayiye_tv:
                showPage(page + 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A non-null renderer means descriptor was opened too, since the renderer is built
            // from it.
            if (renderer != null) {
                renderer.close();
                descriptor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
