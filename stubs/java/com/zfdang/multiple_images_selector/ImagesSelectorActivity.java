/*
 * Stand-in for zfdang's multiple-images-selector (com.zfdang:multiple-images-selector), which no
 * registry serves: a picker of the images on the device's storage (MediaStore), newest first, in a
 * list with a check box per row, built in code. It honours the extras the app sends:
 * selector_max_image_number (most images chosen; with 1, a new choice replaces the old),
 * selector_min_image_size (smallest file listed, in bytes), selector_show_camera (a button that
 * takes a new photo with the camera app) and selector_initial_selected_list (paths checked at
 * start). "Done" (enabled once something is chosen) returns RESULT_OK with the chosen paths under
 * selector_results; Back returns RESULT_CANCELED.
 */
package com.zfdang.multiple_images_selector;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class ImagesSelectorActivity extends Activity {
    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CAMERA_PERMISSION = 3;

    private final ArrayList<String> paths = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private Button doneButton;
    private int maxNumber;
    private int minSize;
    private ArrayList<String> initialSelected;
    // Where the camera app is asked to write the photo being taken.
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxNumber = Math.max(1, intent.getIntExtra("selector_max_image_number", 9));
        minSize = intent.getIntExtra("selector_min_image_size", 0);
        initialSelected = intent.getStringArrayListExtra("selector_initial_selected_list");
        if (initialSelected == null) initialSelected = new ArrayList<>();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onRowChecked(position));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        if (intent.getBooleanExtra("selector_show_camera", false)) {
            Button camera = new Button(this);
            camera.setText("Camera");
            camera.setOnClickListener(v -> takePhoto());
            bar.addView(camera, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        doneButton = new Button(this);
        doneButton.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selector_results", checkedPaths()));
            finish();
        });
        bar.addView(doneButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
        updateDoneButton();

        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Refused, the list holds only the paths passed in.
            loadImages();
        } else if (missingCameraPermissions().isEmpty()) {
            takePhoto();
        }
    }

    /**
     * Lists the initial paths first, then every image of at least minSize bytes, newest first.
     */
    private void loadImages() {
        paths.clear();
        paths.addAll(initialSelected);
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + " >= ?",
                new String[]{String.valueOf(minSize)}, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && !paths.contains(path)) paths.add(path);
            }
        } catch (SecurityException e) {
            // No permission to read storage.
        }
        adapter.notifyDataSetChanged();
        listView.clearChoices();
        for (int i = 0; i < initialSelected.size() && i < maxNumber; i++) {
            listView.setItemChecked(i, true);
        }
        updateDoneButton();
    }

    private void onRowChecked(int position) {
        if (listView.isItemChecked(position)) {
            int checked = listView.getCheckedItemCount();
            if (maxNumber == 1 && checked > 1) {
                listView.clearChoices();
                listView.setItemChecked(position, true);
            } else if (checked > maxNumber) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "At most " + maxNumber, Toast.LENGTH_SHORT).show();
            }
        }
        updateDoneButton();
    }

    private ArrayList<String> checkedPaths() {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) result.add(paths.get(i));
        }
        return result;
    }

    private void updateDoneButton() {
        int checked = listView.getCheckedItemCount();
        doneButton.setText(getString(android.R.string.ok) + " (" + checked + "/" + maxNumber + ")");
        doneButton.setEnabled(checked > 0);
    }

    /**
     * The camera app writes the photo into a new MediaStore entry, so no file provider is needed.
     */
    private void takePhoto() {
        ArrayList<String> missing = missingCameraPermissions();
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), REQUEST_CAMERA_PERMISSION);
            return;
        }
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        if (photoUri == null) return;
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            getContentResolver().delete(photoUri, null, null);
            Toast.makeText(this, "No camera app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The app declares CAMERA, so the camera app may only be started once it is granted; before
     * Android 10 adding a MediaStore entry also needs WRITE_EXTERNAL_STORAGE.
     */
    private ArrayList<String> missingCameraPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (Build.VERSION.SDK_INT < 29 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return missing;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || photoUri == null) return;
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(photoUri, null, null);
            return;
        }
        // The new photo joins the list at the top, checked as if tapped.
        try (Cursor cursor = getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                ArrayList<String> checked = checkedPaths();
                paths.add(0, cursor.getString(0));
                adapter.notifyDataSetChanged();
                listView.clearChoices();
                for (int i = 1; i < paths.size(); i++) {
                    if (checked.contains(paths.get(i))) listView.setItemChecked(i, true);
                }
                listView.setItemChecked(0, true);
                onRowChecked(0);
            }
        }
    }
}
