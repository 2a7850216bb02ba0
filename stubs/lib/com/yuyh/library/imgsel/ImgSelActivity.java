// Stand-in for the yuyh image selector's ImgSelActivity: a grid of the device's images; answers "result" with the chosen paths, cropped where the config asks.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.imgsel.common.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this stub has no camera tile, folder list or image preview: one grid of all
 * images, tapped to choose.
 */
public class ImgSelActivity extends Activity {

    // The config holds the caller's loader, which cannot travel in an Intent.
    private static ImgSelConfig config;
    private final List<String> paths = new ArrayList<>();
    private BaseAdapter adapter;
    private Button okBtn;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        ImgSelActivity.config = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!config.rememberSelected) {
            Constant.imageList.clear();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.titleBgColor);
        ImageView back = new ImageView(this);
        back.setImageResource(config.backResId);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp)));
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        okBtn = new Button(this);
        okBtn.setBackgroundColor(config.btnBgColor);
        okBtn.setTextColor(config.btnTextColor);
        okBtn.setVisibility(config.multiSelect ? View.VISIBLE : View.INVISIBLE);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(new ArrayList<>(Constant.imageList));
            }
        });
        bar.addView(okBtn);
        root.addView(bar);

        loadImages();
        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = new ImageView(ImgSelActivity.this);
                iv.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A chosen image is dimmed on a frame of the button colour.
                boolean chosen = Constant.imageList.contains(paths.get(position));
                iv.setAlpha(chosen ? 0.5f : 1f);
                iv.setBackgroundColor(chosen ? config.btnBgColor : Color.TRANSPARENT);
                config.loader.displayImage(ImgSelActivity.this, paths.get(position), iv);
                return iv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(paths.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    // The device's images, newest first.
    private void loadImages() {
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
            c.close();
        }
    }

    private void pick(String path) {
        if (!config.multiSelect) {
            if (!config.needCrop) {
                answer(single(path));
                return;
            }
            // The library passes the image to a crop screen where the user frames it; this stub
            // cuts the centred part at once, without asking.
            String cropped = crop(path);
            if (cropped == null) {
                Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
            } else {
                answer(single(cropped));
            }
            return;
        }
        if (Constant.imageList.contains(path)) {
            Constant.imageList.remove(path);
        } else if (Constant.imageList.size() < config.maxNum) {
            Constant.imageList.add(path);
        } else {
            Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        okBtn.setText("确定(" + Constant.imageList.size() + "/" + config.maxNum + ")");
    }

    private static ArrayList<String> single(String path) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        return list;
    }

    private void answer(ArrayList<String> result) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        finish();
    }

    /** Cuts the largest centred part of the config's aspect out of the image, scales it to the
     *  config's output size and writes it to a file; null when the image can't be read or written. */
    private String crop(String path) {
        Bitmap src;
        try {
            FileInputStream in = new FileInputStream(path);
            src = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            return null;
        }
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = w;
        int ch = w * config.aspectY / config.aspectX;
        if (ch > h) {
            ch = h;
            cw = h * config.aspectX / config.aspectY;
        }
        Bitmap part = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        Bitmap out = Bitmap.createScaledBitmap(part, config.outputX, config.outputY, true);
        File file = new File(getCacheDir(), "imgsel_crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
