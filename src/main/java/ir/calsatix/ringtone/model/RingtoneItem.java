/*
 * Plain mutable holder for one audio entry. Every field stays null or zero until its setter runs.
 * Its title is kept apart from the name inherited from NamedItem, so the two can be set
 * independently.
 */
package ir.calsatix.ringtone.model;

/**
 * A named audio item: artist, title, file path and duration.
 */
public class RingtoneItem extends NamedItem {

    private String artist;
    private String title;
    private String path;
    private int duration;

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
