/*
 * Stand-in for the splash library com.viksaa.sssplash, which no registry here serves: a small
 * working replacement written from the calls that Splash makes. See README.md.
 */
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

/** What the splash shows and how: filled in by AwesomeSplash.initSplash. */
public class ConfigSplash {
    /**
     * Only what Splash sets is kept; the library's ConfigSplash also takes text colours and fonts.
     */
    private int backgroundColor, revealFlagX, revealFlagY, logoSplash;
    private int animCircularRevealDuration, animLogoSplashDuration, animTitleDuration, animSubDuration;
    private Techniques animLogoSplashTechnique, animTitleTechnique, animSubTechnique;
    private String titleSplash = "", subSplash = "";
    private float titleTextSize, subTextSize;

    /** A colour resource id. */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setAnimCircularRevealDuration(int animCircularRevealDuration) {
        this.animCircularRevealDuration = animCircularRevealDuration;
    }

    public int getAnimCircularRevealDuration() {
        return animCircularRevealDuration;
    }

    /** Where the reveal starts across: 1 left, 2 centre, 4 right. */
    public void setRevealFlagX(int revealFlagX) {
        this.revealFlagX = revealFlagX;
    }

    public int getRevealFlagX() {
        return revealFlagX;
    }

    /** Where the reveal starts down: 1 top, 2 centre, 4 bottom. */
    public void setRevealFlagY(int revealFlagY) {
        this.revealFlagY = revealFlagY;
    }

    public int getRevealFlagY() {
        return revealFlagY;
    }

    /** A drawable resource id. */
    public void setLogoSplash(int logoSplash) {
        this.logoSplash = logoSplash;
    }

    public int getLogoSplash() {
        return logoSplash;
    }

    public void setAnimLogoSplashDuration(int animLogoSplashDuration) {
        this.animLogoSplashDuration = animLogoSplashDuration;
    }

    public int getAnimLogoSplashDuration() {
        return animLogoSplashDuration;
    }

    public void setAnimLogoSplashTechnique(Techniques animLogoSplashTechnique) {
        this.animLogoSplashTechnique = animLogoSplashTechnique;
    }

    public Techniques getAnimLogoSplashTechnique() {
        return animLogoSplashTechnique;
    }

    public void setTitleSplash(String titleSplash) {
        this.titleSplash = titleSplash;
    }

    public String getTitleSplash() {
        return titleSplash;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setAnimTitleDuration(int animTitleDuration) {
        this.animTitleDuration = animTitleDuration;
    }

    public int getAnimTitleDuration() {
        return animTitleDuration;
    }

    public void setAnimTitleTechnique(Techniques animTitleTechnique) {
        this.animTitleTechnique = animTitleTechnique;
    }

    public Techniques getAnimTitleTechnique() {
        return animTitleTechnique;
    }

    public void setAnimSubDuration(int animSubDuration) {
        this.animSubDuration = animSubDuration;
    }

    public int getAnimSubDuration() {
        return animSubDuration;
    }

    public void setSubSplash(String subSplash) {
        this.subSplash = subSplash;
    }

    public String getSubSplash() {
        return subSplash;
    }

    public void setSubTextSize(float subTextSize) {
        this.subTextSize = subTextSize;
    }

    public float getSubTextSize() {
        return subTextSize;
    }

    public void setAnimSubTechnique(Techniques animSubTechnique) {
        this.animSubTechnique = animSubTechnique;
    }

    public Techniques getAnimSubTechnique() {
        return animSubTechnique;
    }
}
