/*
 * Shows an animated splash screen and then opens MainActivity when a user is stored, or Login when
 * none is. It also publishes the application context in the static field c, which its own
 * preference helpers and MyRequests read. The user's name, mail and logo URL are kept in the
 * default shared preferences.
 */
package com.sollaBex.dollarPrice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public class Splash extends AwesomeSplash {
    public static Context c;
    Intent i = null;

    @Override
    public void initSplash(ConfigSplash configSplash) {

        // Set before anything else, because the static helpers below and MyRequests need this
        // context.
        c = getApplicationContext();

        //Customize Circular Reveal
        configSplash.setBackgroundColor(R.color.appcolor); //any color you want form colors.xml
        configSplash.setAnimCircularRevealDuration(2000); //int ms
        configSplash.setRevealFlagX(4);
        configSplash.setRevealFlagY(2);

        //Customize Logo
        configSplash.setLogoSplash(R.drawable.logo); //or any other drawable
        configSplash.setAnimLogoSplashDuration(2000); //int ms
        configSplash.setAnimLogoSplashTechnique(Techniques.ZoomIn);


        //Customize Title
        configSplash.setTitleSplash("Dolar Price Now");
        configSplash.setTitleTextSize(25f); //float value
        configSplash.setAnimTitleDuration(1000);
        configSplash.setAnimTitleTechnique(Techniques.Landing);


        //Customize Sub

        configSplash.setAnimSubDuration(2000);
        configSplash.setSubSplash("أسعار الدولار والعملات أولاً  بأول ..");
        configSplash.setSubTextSize(16f); //float value
        configSplash.setAnimSubTechnique(Techniques.Flash);

    }

    @Override
    public void animationsFinished() {
        // Being logged in here means a nonempty stored name and mail.
        if(isLogedIn()){
            i = new Intent(this, MainActivity.class);
        }else{
            i = new Intent(this, Login.class);
        }

        startActivity(i);

    }

    // store user values...
    public static void store_user(String name, String mail, String logo){
        // apply writes to disk in the background, but get_user sees the new values at once.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = preferences.edit();

        // add values.
        editor.putString("name", name);
        editor.putString("mail", mail);
        editor.putString("logo", logo);

        // save the add request
        editor.apply();
    }

    // get the previous user values..
    public static String[] get_user(){
        // Any key that was never stored reads as "".
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        String name = preferences.getString("name", "");
        String mail = preferences.getString("mail", "");
        String logo = preferences.getString("logo", "");

        return new String[]{name, mail, logo};
    }

    // check for previous values..
    public static boolean isLogedIn() {
        String[] user = get_user();
        // get_user never returns null; the logo may be empty for a user who is still logged in.
        if(user != null && !user[0].equals("") && !user[1].equals("")){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onResume() {
        // i is set only after the next screen has been started, so returning here afterwards
        // closes the splash instead of replaying it.
        if(i != null){
            finish();
        }
        super.onResume();
    }
}
