/*
 * Loads, holds and plays the game's music and sound effects through a libGDX AssetManager. A
 * single on/off flag controls playback; it is read from and saved to BaseScreen.prefs under
 * "music". Callers set the manager, queue paths with load, let the manager finish, then call
 * postLoading to move the loaded objects into two identity maps. A path containing "music" is
 * treated as a Music track and any other path as a Sound. One current track and its path are kept
 * so that toggling, pausing and resuming act on it, and audio exceptions are printed rather than
 * thrown.
 */
package com.selvero.swaptheglyph.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IdentityMap;
import com.selvero.swaptheglyph.screens.BaseScreen;

/**
 * Gestion sencilla del audio
 * */

public class AudioManager {
    public static final String M_SONG = "data/music/youtube_music_edited_by_sam.ogg";

    public static final String S_WIN = "data/sounds/applause.ogg";
    public static final String S_LOSE = "data/sounds/bad.ogg";
    public static final String S_GLYPH_EXPLODE = "data/sounds/explode.ogg";
    public static final String S_GLYPH_FREEZE = "data/sounds/freeze.ogg";

    private Music temporalMusic;

    /**
     * IdentityMap compares keys by reference, so lookups must pass the same String instances used
     * at load time; the path constants here are literals, hence the same interned object wherever
     * they are used.
     */
    private IdentityMap<String, Music> musica;
    private IdentityMap<String, Sound> sonidos;

    private String musicPlaying;

    public static final String[] ALL = {M_SONG, S_WIN, S_LOSE, S_GLYPH_EXPLODE, S_GLYPH_FREEZE};

    /**
     * Paths from the last load call, kept so postLoading knows which assets to fetch from the
     * manager.
     */
    private String[] toBeUsedInPostLoading;

    private AssetManager am;

    /**
     * One flag for both music and sound: isSoundActivated, isMusicActivated and both toggles all
     * read or flip this value.
     */
    private boolean music;

    public AudioManager() {
        music = BaseScreen.prefs.getBoolean("music", true);

        musica = new IdentityMap<String, Music>();
        sonidos = new IdentityMap<String, Sound>();

        toBeUsedInPostLoading = null;
    }

    public void setAssetManager(AssetManager am) {
        this.am = am;
    }

    /**
     * Must run after the AssetManager has finished the queued loads, because AssetManager.get
     * fails for assets not yet loaded; such a failure is printed and skips the remaining fetches.
     */
    public void postLoading() {
        try {
            if (toBeUsedInPostLoading != null) {

                for (String audio : toBeUsedInPostLoading) {

                    if (audio.contains("music")) {
                        musica.put(audio, am.get(audio, Music.class));
                    } else {
                        sonidos.put(audio, am.get(audio, Sound.class));
                    }
                }

                // The first music entry becomes the current track, so turning music back on later
                // has something to play.
                IdentityMap.Entry<String, Music> e = musica.entries().next();

                if (e != null) {
                    temporalMusic = e.value;
                    musicPlaying = e.key;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace(System.out);
        }
    }

    public void save() {
        BaseScreen.prefs.putBoolean("music", music);
    }

    /**
     * Requires setAssetManager first; this only queues the files, which load as the manager
     * updates.
     */
    public void load(String... audios) {
        try {
            toBeUsedInPostLoading = audios;

            for (String audio : audios) {

                if (audio.contains("music")) {
                    if (!am.isLoaded(audio, Music.class)) {
                        am.load(audio, Music.class);
                    }
                } else {
                    if (!am.isLoaded(audio, Sound.class)) {
                        am.load(audio, Sound.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    public void unload() {
        temporalMusic = null;

        try {
            // Taking a fresh key iterator each pass and removing that key drains the map without
            // changing it mid-iteration.
            while (musica.size != 0) {
                String fst = musica.keys().next();

                musica.get(fst).stop();
                am.unload(fst);
                musica.remove(fst);
            }

            while (sonidos.size != 0) {
                String fst = sonidos.keys().next();

                sonidos.get(fst).stop();
                am.unload(fst);
                sonidos.remove(fst);
            }

        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    public boolean isSoundActivated() {
        return music;
    }

    public boolean isMusicActivated() {
        return music;
    }

    /**
     * Turning off stops the current track; turning on replays the last recorded path through
     * playMusic.
     */
    public void changeMusicState() {
        if (music) {
            music = false;
            if (temporalMusic != null) {
                try {
                    temporalMusic.stop();
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
        } else {
            music = true;
            try {
                playMusic(musicPlaying);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    public void changeSoundState() {
        changeMusicState();
    }

    public void playSound(String sound) {
        if (music) {
            try {
                Sound s = sonidos.get(sound);
                if (s != null) {
                    // play returns an id for this playback instance, and the 0.6 volume is applied
                    // to that instance only.
                    s.setVolume(s.play(), 0.6f);
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    public void playMusic(String song) {
        if (music) {
            if (temporalMusic != null) {
                try {
                    // A different path pauses the old track and switches to the new one; the same
                    // path is restarted only if it has stopped, so repeated calls don't restart a
                    // playing song.
                    if (!musicPlaying.equalsIgnoreCase(song)) {
                        temporalMusic.pause();
                        temporalMusic = musica.get(song);
                        playMusicGdx(song);
                    } else {
                        if (!temporalMusic.isPlaying()) {
                            playMusicGdx(song);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            } else {
                try {
                    temporalMusic = musica.get(song);
                    playMusicGdx(song);
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    /**
     * Every start goes through here, so the volume resets to 0.5 and looping is turned on each
     * time, overriding any earlier setMusicVolume.
     */
    private void playMusicGdx(String song) {
        try {
            temporalMusic.setVolume(0.5f);
            temporalMusic.play();
            temporalMusic.setLooping(true);

            musicPlaying = song;
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Pauses without changing the flag, so forcePlayMusic can resume the same track.
     */
    public void forcePauseMusic() {
        if (music && (temporalMusic != null)) {
            try {
                temporalMusic.pause();
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    public void forcePlayMusic() {
        if (music && (temporalMusic != null)) {
            try {
                if (!temporalMusic.isPlaying()) {
                    playMusicGdx(musicPlaying);
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    public void setMusicVolume(float volume) {
        if (music && (temporalMusic != null)) {
            try {
                temporalMusic.setVolume(volume);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

}
