/*
 * Describes one pack: its id, name, file and path, background, paid flag, SKU, release date,
 * version and flags for favorite, downloaded and update states, all kept as strings, plus its
 * RegAssets. Lists of these are held in JsonFileString.Apps. Every field is public, and each
 * getter or setter reads or writes the field of matching name, so the two ways of access always
 * agree.
 */
package com.welvario.android.HJStoryEmoji.model;

public class RegPack {
    public String PackID;
    public String Packname;
    public String Packfile;
    /**
     * Kept as a string rather than a boolean, so its meaning depends on the text a caller compares
     * it against.
     */
    public String IsPaid;
    public String SKU;
    /**
     * Stored as plain text; nothing here parses or checks the format of the date.
     */
    public String ReleaseDate;
    public String pack_path;
    public String pack_bg;
    public String PackVersion;
    /**
     * These four state flags are also strings, so an unset flag is null rather than false.
     */
    public String is_favorite;
    public String is_downloaded;
    public String new_versionavailable;
    public String needs_updation;
    /**
     * Null until it is set, so callers must check it before reading any of the asset lists.
     */
    public RegAssets Assets;


    public String getPackID() {
        return PackID;
    }

    public void setPackID(String packID) {
        this.PackID = packID;
    }

    public String getPackname() {
        return Packname;
    }

    public void setPackname(String packName) {
        this.Packname = packName;
    }

    public String getPackfile() {
        return Packfile;
    }

    public void setPackfile(String file) {
        this.Packfile = file;
    }

    public String getSKU() {
        return SKU;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public String getIsPaid() {
        return IsPaid;
    }

    public void setIsPaid(String isPaid) {
        this.IsPaid = isPaid;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public void setReleaseDate(String ReleaseDate) {
        this.ReleaseDate = ReleaseDate;
    }

    public String getPack_path() {
        return pack_path;
    }

    public void setPack_path(String pack_path) {
        this.pack_path = pack_path;
    }

    public String getPack_bg() {
        return pack_bg;
    }

    public void setPack_bg(String pack_bg) {
        this.pack_bg = pack_bg;
    }

    public String getPackVersion() {
        return PackVersion;
    }

    /**
     * Assigns without this because the parameter name differs from the field name in case, and it
     * still writes the PackVersion field.
     */
    public void setPackVersion(String packVersion) {
        PackVersion = packVersion;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getIs_downloaded() {
        return is_downloaded;
    }

    public void setIs_downloaded(String is_downloaded) {
        this.is_downloaded = is_downloaded;
    }

    public String getNew_versionavailable() {
        return new_versionavailable;
    }

    public void setNew_versionavailable(String new_versionavailable) {
        this.new_versionavailable = new_versionavailable;
    }

    public RegAssets getAssets() {
        return Assets;
    }

    public void setAssets(RegAssets Assets) {
        this.Assets = Assets;
    }

    public String getNeeds_updation() {
        return needs_updation;
    }

    public void setNeeds_updation(String needs_updation) {
        this.needs_updation = needs_updation;
    }
}
