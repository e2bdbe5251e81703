/*
 * Shows one button that opens the system image picker. A returned photo is decoded into the static
 * Constants.bmp, and then ImageFilterActivity is started, which reads the photo from that field
 * rather than from the intent.
 */
package com.velnorex.latest.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.velnorex.latest.util.Constants;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: the user picks a photo, which opens on ImageFilterActivity.
 */
public class MainActivity extends AppCompatActivity {
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button chooseButton = new Button(this);
        chooseButton.setText("Choose Photo");
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        setContentView(chooseButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result that carries no Uri.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // Opening the stream can throw FileNotFoundException, which is an IOException. In that
        // case only the stack trace is printed and the filter screen does not start.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Constants.bmp = BitmapFactory.decodeStream(in);
            startActivity(new Intent(this, ImageFilterActivity.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
