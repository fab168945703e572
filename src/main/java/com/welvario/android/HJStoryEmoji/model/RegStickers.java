/*
 * Describes one asset, of the kind listed by RegAssets as stickers, GIFs or emoji, with its id,
 * name, file, type and path, the id and name of the pack that owns it, and its SKU and paid flag.
 * SKU and IsPaid are public, while the other fields are package-private and are reached through
 * accessors.
 */
package com.welvario.android.HJStoryEmoji.model;

public class RegStickers {
    String AssetId;
    String AssetName;
    String AssetFile;
    String AssetType;
    /**
     * Both setSticker_path and setAsset_path write this field, and getAsset_path reads it, so
     * either setter changes the same path.
     */
    String asset_path;
    String pack_id;
    String pack_name;
    public String SKU;
    public String IsPaid;

    public void setAssetId(String assetId) {
        this.AssetId = assetId;
    }

    public void setAssetName(String assetName) {
        this.AssetName = assetName;
    }

    public void setAssetFile(String assetFile) {
        this.AssetFile = assetFile;
    }

    /**
     * Only the name differs from setAsset_path; it stores into asset_path too.
     */
    public void setSticker_path(String sticker_path) {
        this.asset_path = sticker_path;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public void setPack_name(String pack_name) {
        this.pack_name = pack_name;
    }

    public String getAsset_path() {
        return asset_path;
    }

    public void setAsset_path(String asset_path) {
        this.asset_path = asset_path;
    }

    public String getAssetId() {
        return AssetId;
    }

    public String getAssetName() {
        return AssetName;
    }

    public String getAssetFile() {
        return AssetFile;
    }

    public String getPack_id() {
        return pack_id;
    }

    public String getPack_name() {
        return pack_name;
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

    public String getAssetType() {
        return AssetType;
    }

    public void setAssetType(String assetType) {
        // Assigns without this because the parameter name differs from the field name in case, and
        // it still writes AssetType.
        AssetType = assetType;
    }
}
