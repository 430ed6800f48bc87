/*
 * Collects a sticker's text and four style switches, then returns them through static fields
 * instead of an activity result. Order matters in the Done handler: every Const field is written
 * before the broadcast is sent, so a receiver that reads Const when the broadcast arrives sees the
 * new values.
 */
package com.garvatra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.braridex.photoeditorcollagemakerpro.R;

/**
 * Text editor of the mosaic screen. It starts with Const.textstring when a sticker is being edited
 * (Const.editingText). Done hands the text and style back through Const and the "sendfont"
 * broadcast, which ImageEditingActivity turns into a sticker.
 */
public class TextEditActivityNew extends AppCompatActivity {
    EditText textInput;
    CheckBox boldCheck;
    CheckBox italicCheck;
    CheckBox underlineCheck;
    CheckBox shadowCheck;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.mosaic_text_edit );
        textInput = (EditText) findViewById( R.id.mosaic_text_input );
        boldCheck = (CheckBox) findViewById( R.id.mosaic_bold );
        italicCheck = (CheckBox) findViewById( R.id.mosaic_italic );
        underlineCheck = (CheckBox) findViewById( R.id.mosaic_underline );
        shadowCheck = (CheckBox) findViewById( R.id.mosaic_shadow );
        if ( Const.editingText ) {
            textInput.setText( Const.textstring );
            // The flag is cleared once used, so a later fresh open starts empty instead of showing
            // the old text.
            Const.editingText = false;
        }
        findViewById( R.id.mosaic_done ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                String text = textInput.getText().toString();
                // Blank or whitespace-only input, such as "  ", sends nothing and leaves Const
                // unchanged, but the screen still closes.
                if ( text.trim().length() > 0 ) {
                    Const.textstring = text;
                    Const.bold = boldCheck.isChecked();
                    Const.italic = italicCheck.isChecked();
                    Const.underline = underlineCheck.isChecked();
                    Const.shadow = shadowCheck.isChecked();
                    // Marks the coming broadcast as one that carries text.
                    Const.fromtext = true;
                    sendBroadcast( new Intent( "sendfont" ) );
                }
                finish();
            }
        } );
    }
}
