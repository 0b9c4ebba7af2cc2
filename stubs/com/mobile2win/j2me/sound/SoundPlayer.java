/*
 * Replacement for the sound library the game was built with, which no registry serves: one MMAPI
 * Player a slot. A sound the host cannot play leaves its slot empty and is skipped.
 */
package com.mobile2win.j2me.sound;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer {

    public boolean enabled = true;

    private final Player[] players;

    public SoundPlayer(String[] paths, String[] types) {
        players = new Player[paths.length];
        for (int slot = 0; slot < paths.length; slot++) {
            load(slot, paths[slot], types[slot]);
        }
    }

    public void load(int slot, String path, String type) {
        close(slot);
        try {
            InputStream in = getClass().getResourceAsStream(path);
            Player player = Manager.createPlayer(in, type);
            player.realize();
            players[slot] = player;
        } catch (Exception e) {
            System.out.println("sound skipped: " + path + " " + e);
        }
    }

    public void play(int slot) {
        if (!enabled || players[slot] == null) {
            return;
        }
        try {
            players[slot].stop();
            players[slot].setMediaTime(0);
            players[slot].start();
        } catch (Exception e) {
            System.out.println("sound skipped: " + e);
        }
    }

    public void stop() {
        for (int slot = 0; slot < players.length; slot++) {
            if (players[slot] != null) {
                try {
                    players[slot].stop();
                } catch (Exception e) {
                }
            }
        }
    }

    private void close(int slot) {
        if (players[slot] != null) {
            players[slot].close();
            players[slot] = null;
        }
    }
}
