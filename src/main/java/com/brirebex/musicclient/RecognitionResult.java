/*
 * Immutable value of one recognized track: four strings set once in the constructor and read
 * through getters.
 */
package com.brirebex.musicclient;

/**
 * The music a recognition found.
 */
public final class RecognitionResult
{
    private final String id;
    private final String title;
    private final String artist;
    private final String album;

    public RecognitionResult(String id, String title, String artist, String album) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
    }

    public final String getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final String getArtist() {
        return artist;
    }

    public final String getAlbum() {
        return album;
    }

    @Override
    public String toString() {
        // A null field prints as "null"; for example a missing album gives "Song - Band (null)".
        return title + " - " + artist + " (" + album + ")";
    }
}
