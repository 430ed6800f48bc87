/*
 * Presents twenty category buttons and opens a separate activity for whichever one is tapped.
 * onCreateView inflates the layout, looks up each button and registers the fragment itself as the
 * one click listener. onClick then chooses the target activity from the clicked view's id. A new
 * category needs a lookup, a registration and a matching case, or tapping it does nothing.
 */
package com.teltelin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.braridex.photoeditorcollagemakerpro.R;

public class CategoryFragment extends Fragment implements View.OnClickListener {


    /**
     * Kept only so onCreateView can register listeners; onClick works from view ids and never
     * reads these fields.
     */
    Button loveButton, sadButton, funnyButton, partyButton, festivalButton, goodMorningButton, goodNightButton,
            attitudeButton, inspirationButton, birthdayButton, dialogueButton,
            emotionalButton, devotionalButton, greetingButton, gujaratiButton, hindiButton, englishButton, kannadaButton,
            bengaliButton, punjabiButton;

    /**
     * All lookups run on the freshly inflated view before any listener is set. An id missing from
     * fragment_category would give null, and the setOnClickListener call on it would then throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        //category buttons
        loveButton = view.findViewById(R.id.love);
        // findViewById's generic return is inferred as Button, so no cast is written. A view of
        // another class under one of these ids would fail here with ClassCastException.
        sadButton = view.findViewById(R.id.sad);
        funnyButton = view.findViewById(R.id.funny);
        partyButton = view.findViewById(R.id.party);
        festivalButton = view.findViewById(R.id.festival);
        goodMorningButton = view.findViewById(R.id.goodmorning);
        goodNightButton = view.findViewById(R.id.goodnight);
        attitudeButton = view.findViewById(R.id.attitude);
        inspirationButton = view.findViewById(R.id.inspiration);
        birthdayButton = view.findViewById(R.id.birthday);
        dialogueButton = view.findViewById(R.id.dialogue);
        emotionalButton = view.findViewById(R.id.emotional);
        devotionalButton = view.findViewById(R.id.devotional);
        greetingButton = view.findViewById(R.id.greeting);
        // These ids keep their own spellings (gujrati, kannad, bangala), and the matching cases in
        // onClick must repeat them exactly.
        gujaratiButton = view.findViewById(R.id.gujrati);
        hindiButton = view.findViewById(R.id.hindi);
        englishButton = view.findViewById(R.id.english);
        punjabiButton = view.findViewById(R.id.punjabi);
        kannadaButton = view.findViewById(R.id.kannad);
        bengaliButton = view.findViewById(R.id.bangala);



        //clickListeners
        loveButton.setOnClickListener(this);
        // Every button shares this single listener, so onClick has to tell them apart by view id
        // rather than by field.
        sadButton.setOnClickListener(this);
        funnyButton.setOnClickListener(this);
        partyButton.setOnClickListener(this);
        festivalButton.setOnClickListener(this);
        goodMorningButton.setOnClickListener(this);
        goodNightButton.setOnClickListener(this);
        attitudeButton.setOnClickListener(this);
        inspirationButton.setOnClickListener(this);
        birthdayButton.setOnClickListener(this);
        dialogueButton.setOnClickListener(this);
        emotionalButton.setOnClickListener(this);
        devotionalButton.setOnClickListener(this);
        greetingButton.setOnClickListener(this);
        gujaratiButton.setOnClickListener(this);
        englishButton.setOnClickListener(this);
        hindiButton.setOnClickListener(this);
        punjabiButton.setOnClickListener(this);
        kannadaButton.setOnClickListener(this);
        bengaliButton.setOnClickListener(this);


        // The false passed to inflate leaves attaching the view to container to the fragment
        // manager.
        return view;
    }

    /**
     * Each case builds an explicit Intent for one activity class and starts it through the
     * fragment. An id with no case matches nothing in the switch, and the tap is ignored.
     */
    @Override
    public void onClick(View view) {

        // The case labels compare against R.id values, so these ids must be compile-time constants
        // in this module's R class.
        switch (view.getId()) {

            case R.id.love:
                // The application context only supplies the package for the explicit component;
                // the launch itself goes through the fragment's startActivity.
                Intent loveIntent = new Intent(getActivity().getApplicationContext(), Love.class);
                startActivity(loveIntent);
                // Without this break, a love tap would fall through and also start VideoSad and
                // each later case.
                break;
            case R.id.sad:
                Intent sadIntent = new Intent(getActivity().getApplicationContext(), VideoSad.class);
                startActivity(sadIntent);
                break;
            case R.id.party:
                // The party button is routed to Remix rather than to a class named after its id.
                Intent partyIntent = new Intent(getActivity().getApplicationContext(), Remix.class);
                startActivity(partyIntent);
                break;

            // Mood categories mix Play-prefixed and Video-prefixed activity classes, and each case
            // names its own. There is no shared naming rule to rely on when adding one.
            case R.id.funny:
                Intent funnyIntent = new Intent(getActivity().getApplicationContext(), PlayFunnyActivity.class);
                startActivity(funnyIntent);
                break;

            case R.id.greeting:
                Intent greetingIntent = new Intent(getActivity().getApplicationContext(), VideoGreeting.class);
                startActivity(greetingIntent);
                break;

            case R.id.dialogue:
                Intent dialogueIntent = new Intent(getActivity().getApplicationContext(), PlayDialogue.class);
                startActivity(dialogueIntent);
                break;
            case R.id.emotional:
                Intent emotionalIntent = new Intent(getActivity().getApplicationContext(), VideoEmotional.class);
                startActivity(emotionalIntent);
                break;
            case R.id.inspiration:
                Intent inspirationIntent = new Intent(getActivity().getApplicationContext(), VideoInspiration.class);
                startActivity(inspirationIntent);
                break;

            case R.id.attitude:
                Intent attitudeIntent = new Intent(getActivity().getApplicationContext(), VideoAttitude.class);
                startActivity(attitudeIntent);
                break;

            // Good morning, good night, birthday and devotional open Play-prefixed classes, while
            // festival opens a Video-prefixed one.
            case R.id.goodmorning:
                Intent goodMorningIntent = new Intent(getActivity().getApplicationContext(), PlayGoodmorningActivity.class);
                startActivity(goodMorningIntent);
                break;
            case R.id.goodnight:
                Intent goodNightIntent = new Intent(getActivity().getApplicationContext(), PlayGoodnight.class);
                startActivity(goodNightIntent);
                break;

            case R.id.birthday:
                Intent birthdayIntent = new Intent(getActivity().getApplicationContext(), PlayBithday.class);
                startActivity(birthdayIntent);
                break;
            case R.id.festival:
                Intent festivalIntent = new Intent(getActivity().getApplicationContext(), VideoFestival.class);
                startActivity(festivalIntent);
                break;
            case R.id.devotional:
                Intent devotionalIntent = new Intent(getActivity().getApplicationContext(), PlayDevotionalActivity.class);
                startActivity(devotionalIntent);
                break;

            // Each language button from here on opens a Video-prefixed activity named after its
            // id, e.g. the gujrati id opens VideoGujrati.
            case R.id.hindi:
                Intent hindiIntent = new Intent(getActivity().getApplicationContext(), VideoHindi.class);
                startActivity(hindiIntent);
                break;

            case R.id.gujrati:
                Intent gujaratiIntent = new Intent(getActivity().getApplicationContext(), VideoGujrati.class);
                startActivity(gujaratiIntent);
                break;

            case R.id.bangala:
                Intent bengaliIntent = new Intent(getActivity().getApplicationContext(), VideoBangala.class);
                startActivity(bengaliIntent);
                break;

           case R.id.punjabi:
                Intent punjabiIntent = new Intent(getActivity().getApplicationContext(), VideoPunjabi.class);
                startActivity(punjabiIntent);
                break;

               case R.id.kannad:
                Intent kannadaIntent = new Intent(getActivity().getApplicationContext(), VideoKannad.class);
                startActivity(kannadaIntent);
                break;

            case R.id.english:
                Intent englishIntent = new Intent(getActivity().getApplicationContext(), VideoEnglish.class);
                startActivity(englishIntent);
                break;

        }

    }
}
