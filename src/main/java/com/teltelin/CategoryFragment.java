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


    Button loveButton, sadButton, funnyButton, partyButton, festivalButton, goodMorningButton, goodNightButton,
            attitudeButton, inspirationButton, birthdayButton, dialogueButton,
            emotionalButton, devotionalButton, greetingButton, gujaratiButton, hindiButton, englishButton, kannadaButton,
            bengaliButton, punjabiButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        //category buttons
        loveButton = view.findViewById(R.id.love);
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
        gujaratiButton = view.findViewById(R.id.gujrati);
        hindiButton = view.findViewById(R.id.hindi);
        englishButton = view.findViewById(R.id.english);
        punjabiButton = view.findViewById(R.id.punjabi);
        kannadaButton = view.findViewById(R.id.kannad);
        bengaliButton = view.findViewById(R.id.bangala);



        //clickListeners
        loveButton.setOnClickListener(this);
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


        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.love:
                Intent ob = new Intent(getActivity().getApplicationContext(), Love.class);
                startActivity(ob);
                break;
            case R.id.sad:
                Intent obsad = new Intent(getActivity().getApplicationContext(), VideoSad.class);
                startActivity(obsad);
                break;
            case R.id.party:
                Intent obremix = new Intent(getActivity().getApplicationContext(), Remix.class);
                startActivity(obremix);
                break;

            case R.id.funny:
                Intent obf = new Intent(getActivity().getApplicationContext(), PlayFunnyActivity.class);
                startActivity(obf);
                break;

            case R.id.greeting:
                Intent obg = new Intent(getActivity().getApplicationContext(), VideoGreeting.class);
                startActivity(obg);
                break;

            case R.id.dialogue:
                Intent obv = new Intent(getActivity().getApplicationContext(), PlayDialogue.class);
                startActivity(obv);
                break;
            case R.id.emotional:
                Intent obvb = new Intent(getActivity().getApplicationContext(), VideoEmotional.class);
                startActivity(obvb);
                break;
            case R.id.inspiration:
                Intent obh = new Intent(getActivity().getApplicationContext(), VideoInspiration.class);
                startActivity(obh);
                break;

            case R.id.attitude:
                Intent obi = new Intent(getActivity().getApplicationContext(), VideoAttitude.class);
                startActivity(obi);
                break;

            case R.id.goodmorning:
                Intent obj = new Intent(getActivity().getApplicationContext(), PlayGoodmorningActivity.class);
                startActivity(obj);
                break;
            case R.id.goodnight:
                Intent obk = new Intent(getActivity().getApplicationContext(), PlayGoodnight.class);
                startActivity(obk);
                break;

            case R.id.birthday:
                Intent obl = new Intent(getActivity().getApplicationContext(), PlayBithday.class);
                startActivity(obl);
                break;
            case R.id.festival:
                Intent obm = new Intent(getActivity().getApplicationContext(), VideoFestival.class);
                startActivity(obm);
                break;
            case R.id.devotional:
                Intent obt = new Intent(getActivity().getApplicationContext(), PlayDevotionalActivity.class);
                startActivity(obt);
                break;

            case R.id.hindi:
                Intent jobt = new Intent(getActivity().getApplicationContext(), VideoHindi.class);
                startActivity(jobt);
                break;

            case R.id.gujrati:
                Intent jobj = new Intent(getActivity().getApplicationContext(), VideoGujrati.class);
                startActivity(jobj);
                break;

            case R.id.bangala:
                Intent jobf = new Intent(getActivity().getApplicationContext(), VideoBangala.class);
                startActivity(jobf);
                break;

           case R.id.punjabi:
                Intent jobpun = new Intent(getActivity().getApplicationContext(), VideoPunjabi.class);
                startActivity(jobpun);
                break;

               case R.id.kannad:
                Intent jobkannad = new Intent(getActivity().getApplicationContext(), VideoKannad.class);
                startActivity(jobkannad);
                break;

            case R.id.english:
                Intent enobt = new Intent(getActivity().getApplicationContext(), VideoEnglish.class);
                startActivity(enobt);
                break;

        }

    }
}
