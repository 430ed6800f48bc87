/*
 * Builds one of four panel pages from its pager position and fills its choice lists from FONTS,
 * COLORS and PATTERNS. Each pick first writes the public static fields, then previews the result
 * on the activity's EditText. Because the fields are static, the values outlive the page and are
 * shared by every instance. The adjust page restores its checkbox and sliders from those fields
 * when it is built. showTextOpacity and showBackground recompute the preview from all the fields
 * each time, not only from the event that called them.
 */
package com.dranenex.appfragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braridex.photoeditorcollagemakerpro.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

/**
 * One page of the text panel, by pager position: 0 keyboard, 1 font style, 2 text colour,
 * 3 adjust (text opacity, background and its opacity, shadow). The choices are kept in the static
 * fields MirrorActivity reads when it adds or edits a text sticker, and shown on the panel's
 * EditText.
 */
public class Fragment_Text extends Fragment {

    /**
     * Stays null until a font is picked on the font page.
     */
    public static Typeface fontTypeface = null;
    public static int txtColor = Color.BLACK;
    /** 0 once a text colour was picked; the sticker keeps its own colour otherwise. */
    public static int currentColor = 1;
    /**
     * Whether the text background is on; while it is false, showBackground draws none.
     */
    public static boolean bgStatus = false;
    /** A colour when currentBg is 0, a pattern's drawable id otherwise. */
    public static int bgColor = Color.WHITE;
    public static int currentBg = 0;
    /**
     * Both opacities are read as a percent of full alpha, where 100 is opaque.
     */
    public static int opacityBGProgress = 100;
    public static int opacityTxtProgress = 100;
    public static float shadowRadius = 0, shadowX = 0, shadowY = 0;
    public static int shadowColor = Color.GRAY;

    /**
     * Six fonts, each offered as one sample on the font page.
     */
    static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF,
            Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC), Typeface.MONOSPACE,
            Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC)};
    /**
     * The same eight colours are offered for text, background and shadow.
     */
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW,
            0xFF4CAF50, Color.BLUE, 0xFF9C27B0};
    /**
     * Drawable ids; picking one stores the id in bgColor and sets currentBg to 1.
     */
    static final int[] PATTERNS = {R.drawable.text_pattern_1, R.drawable.text_pattern_2,
            R.drawable.text_pattern_3};

    /**
     * The activity's text field rather than a view of this page; every preview change goes to it.
     */
    EditText textInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looked up in the activity's layout, so that layout must already be set when any page is
        // built.
        textInput = getActivity().findViewById(R.id.addTxtEditText);
        int position = FragmentPagerItem.getPosition(getArguments());
        // The keyboard page has no controls, only a blank view.
        if (position == 0) {
            return new View(getActivity());
        }
        if (position == 1 || position == 2) {
            View view = inflater.inflate(R.layout.fragment_text_choices, container, false);
            LinearLayout list = view.findViewById(R.id.textChoiceList);
            if (position == 1) {
                // Each font appears as an "Abc" sample drawn in that typeface.
                for (final Typeface typeface : FONTS) {
                    TextView font = new TextView(getActivity());
                    font.setText("Abc");
                    font.setTextSize(20);
                    font.setTypeface(typeface);
                    addChoice(list, font, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fontTypeface = typeface;
                            textInput.setTypeface(typeface);
                        }
                    });
                }
            } else {
                for (final int color : COLORS) {
                    addChoice(list, swatch(new ColorDrawable(color)), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            txtColor = color;
                            // Setting currentColor to 0 makes showTextOpacity use txtColor instead
                            // of the field's current colour.
                            currentColor = 0;
                            showTextOpacity();
                        }
                    });
                }
            }
            return view;
        }
        View view = inflater.inflate(R.layout.fragment_text_adjust, container, false);
        final CheckBox background = view.findViewById(R.id.textBackgroundCheck);
        // Restored from bgStatus so that a rebuilt page shows the stored state.
        background.setChecked(bgStatus);
        background.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bgStatus = isChecked;
                showBackground();
            }
        });
        LinearLayout backgrounds = view.findViewById(R.id.textBackgroundList);
        for (final int color : COLORS) {
            addChoice(backgrounds, swatch(new ColorDrawable(color)), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentBg = 0;
                    bgColor = color;
                    // If the box was off, this fires its listener, which sets bgStatus to true.
                    // showBackground then runs again so the pick shows even when the box was
                    // already on.
                    background.setChecked(true);
                    showBackground();
                }
            });
        }
        for (final int pattern : PATTERNS) {
            addChoice(backgrounds, swatch(getResources().getDrawable(pattern)), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentBg 1 marks bgColor as a drawable id, not a colour.
                    currentBg = 1;
                    bgColor = pattern;
                    background.setChecked(true);
                    showBackground();
                }
            });
        }
        LinearLayout shadows = view.findViewById(R.id.textShadowList);
        for (final int color : COLORS) {
            addChoice(shadows, swatch(new ColorDrawable(color)), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shadowColor = color;
                    // The shadow keeps its current radius and offsets; only its colour changes.
                    textInput.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
                }
            });
        }
        // Each slider starts at its stored value.
        seek(view, R.id.textOpacitySeek, opacityTxtProgress, new ProgressListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                opacityTxtProgress = progress;
                showTextOpacity();
            }
        });
        seek(view, R.id.textBackgroundOpacitySeek, opacityBGProgress, new ProgressListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                opacityBGProgress = progress;
                showBackground();
            }
        });
        // The slider takes an int, so the stored radius is rounded to set it.
        seek(view, R.id.textShadowSeek, Math.round(shadowRadius), new ProgressListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowRadius = progress;
                // Progress p sets radius p and offsets of p/2 on both axes: 10 gives radius 10,
                // shifted 5 right and 5 down.
                shadowX = progress / 2f;
                shadowY = progress / 2f;
                textInput.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
            }
        });
        return view;
    }

    /** Shows the picked colour at the chosen opacity; its alpha is what an edited sticker takes. */
    void showTextOpacity() {
        // Converts percent to alpha: 50 gives round(127.5) = 128, and 100 gives 255.
        int alpha = Math.round(255 * (opacityTxtProgress / 100f));
        // Until a colour is picked, the field keeps the hue it already has, and only its alpha
        // changes.
        int color = currentColor == 0 ? txtColor : textInput.getCurrentTextColor();
        textInput.setTextColor(ColorUtils.setAlphaComponent(color, alpha));
        textInput.getPaint().setAlpha(alpha);
    }

    /** Shows the background colour or tiled pattern at its opacity, or none when it is off. */
    void showBackground() {
        // When the background is off, the field gets the transparent drawable and no opacity is
        // applied.
        Drawable drawable = getResources().getDrawable(R.drawable.transparent_background);
        if (bgStatus) {
            if (currentBg == 0) {
                drawable = new ColorDrawable(bgColor);
            } else {
                // Here bgColor holds a drawable id; the decoded bitmap is tiled to fill the field.
                BitmapDrawable pattern = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), bgColor));
                pattern.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                drawable = pattern;
            }
            // For example, opacity 40 gives alpha round(102.0) = 102.
            drawable.setAlpha(Math.round(255 * (opacityBGProgress / 100f)));
        }
        textInput.setBackground(drawable);
    }

    /**
     * Stretches the drawable over the whole swatch, for colours and patterns alike.
     */
    View swatch(Drawable drawable) {
        ImageView swatch = new ImageView(getActivity());
        swatch.setImageDrawable(drawable);
        swatch.setScaleType(ImageView.ScaleType.FIT_XY);
        return swatch;
    }

    void addChoice(LinearLayout list, View choice, View.OnClickListener listener) {
        // 48 dp in pixels, with one eighth of it as margin and one twelfth as padding: at density
        // 2 that is 96, 12 and 8 pixels.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        choice.setBackgroundResource(R.drawable.mirror_item_selector);
        choice.setPadding(size / 12, size / 12, size / 12, size / 12);
        choice.setOnClickListener(listener);
        list.addView(choice, params);
    }

    /** A slider listener that only follows the progress. */
    abstract static class ProgressListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    static void seek(View view, int id, int progress, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar seekBar = view.findViewById(id);
        // Progress is set before the listener is attached, so restoring a stored value does not
        // fire the listener and re-apply the preview.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public static void showSoftKeyboard(InputMethodManager imm, EditText editText) {
        // Focus is requested first so the input method attaches to this field.
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void dismissSoftKeyboard(InputMethodManager imm, EditText editText) {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
