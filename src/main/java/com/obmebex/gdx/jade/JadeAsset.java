package com.obmebex.gdx.jade;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.obmebex.gdx.animation.SpineAnimationData;
import com.obmebex.gdx.text.TextFont;
import core.common.app.asset.GameFileResolver;
import core.gdx.base.audio.MusicAsset;
import lib.asset.core.bundle.BundleDefinition;

import java.util.HashMap;
import java.util.Map;

/**
 * The assets of one game: the entries of its AssetInfo (found in the game's package) loaded from
 * its folder, {@code <rootPath>/<asset type with dots as slashes>}, plus what the world loads by
 * path. Files of the Local type are copied from the application's packaged assets the first time
 * they are missing, when the module's bundle marks the asset type preloaded.
 */
public class JadeAsset {

    /**
     * The bundle definition of the app module; asset types it marks preloaded are copied from the
     * packaged assets.
     */
    public static BundleDefinition bundle;

    protected final JadeGame<?, ?> game;
    protected final Files.FileType fileType;
    public String rootPath;
    public String sharedPath;

    private JadeAssetInfo[] assetInfos;
    private final Map<String, TextureRegion> regions = new HashMap<>();
    private final Map<String, SpineAnimationData> spines = new HashMap<>();
    private final Map<String, Sound> sounds = new HashMap<>();
    private final Map<String, MusicAsset> musics = new HashMap<>();
    private final Map<String, Texture> textures = new HashMap<>();
    private final Map<String, TextureAtlas> atlases = new HashMap<>();
    private final Map<String, SpineAnimationData> skeletons = new HashMap<>();
    private final Map<String, TextFont> fonts = new HashMap<>();
    private Texture blank;

    public JadeAsset(JadeGame<?, ?> game, Files.FileType fileType) {
        this.game = game;
        this.fileType = fileType;
        this.rootPath = game.getGameName();
        this.sharedPath = rootPath + "/shared";
    }

    public JadeGame<?, ?> getGame() {
        return game;
    }

    /**
     * The folder of this game's own assets.
     */
    public String getPath() {
        return rootPath + "/" + game.getAssetType().replace('.', '/');
    }

    public FileHandle file(String path) {
        if (fileType == Files.FileType.Local) {
            preload(path);
        }
        FileHandle handle = fileType == Files.FileType.Local ? GameFileResolver.resolve(path) : null;
        return handle != null ? handle : Gdx.files.getFileHandle(path, fileType);
    }

    /**
     * Copies a packaged file to local storage when it is not there yet.
     */
    private void preload(String path) {
        FileHandle local = Gdx.files.local(path);
        if (!local.exists() && bundle != null && bundle.isPreloaded(game.getAssetType())) {
            FileHandle packaged = Gdx.files.internal(path);
            if (packaged.exists()) {
                packaged.copyTo(local);
            }
        }
    }

    /**
     * The game's asset list: the data of the class AssetInfo in the game's package.
     */
    public JadeAssetInfo[] getAssetInfos() {
        if (assetInfos == null) {
            try {
                Class<?> c = Class.forName(game.getClass().getPackage().getName() + ".AssetInfo");
                assetInfos = ((JadeAssetInfo) c.getConstructor().newInstance()).getData();
            } catch (Exception e) {
                assetInfos = new JadeAssetInfo[0];
            }
        }
        return assetInfos;
    }

    /**
     * Loads every listed asset that has a path.
     */
    public void loadAssets() {
        for (JadeAssetInfo info : getAssetInfos()) {
            if (info.Path == null || info.Path.isEmpty()) {
                continue;
            }
            String path = getPath() + "/" + info.Path;
            switch (info.Kind) {
                case "IMAGE":
                case "BUTTON":
                    regions.put(info.Name, loadRegion(path));
                    break;
                case "SPINE":
                    spines.put(info.Name, loadSkeleton(path));
                    break;
                case "SOUND":
                    sounds.put(info.Name, loadSoundFile(path));
                    break;
                case "MUSIC":
                    musics.put(info.Name, loadMusicFile(path));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An image file, or "atlas.txt/region" for a region of an atlas.
     */
    public TextureRegion loadRegion(String path) {
        int cut = path.indexOf(".txt/");
        if (cut < 0) {
            cut = path.indexOf(".atlas/");
        }
        if (cut >= 0) {
            int slash = path.indexOf('/', cut);
            return getAtlasRegion(path.substring(0, slash), path.substring(slash + 1));
        }
        return loadImage(path);
    }

    public TextureRegion loadImage(String path) {
        Texture texture = textures.get(path);
        if (texture == null) {
            FileHandle handle = file(path);
            if (!handle.exists()) {
                return null;
            }
            texture = new Texture(handle);
            textures.put(path, texture);
        }
        return new TextureRegion(texture);
    }

    public TextureAtlas loadAtlas(String path) {
        TextureAtlas atlas = atlases.get(path);
        if (atlas == null) {
            FileHandle handle = file(path);
            if (handle.exists()) {
                TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(handle, handle.parent(), false);
                for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
                    file(handle.parent().path() + "/" + page.textureFile.name());
                }
                atlas = new TextureAtlas(data);
            } else {
                atlas = new TextureAtlas();
            }
            atlases.put(path, atlas);
        }
        return atlas;
    }

    public TextureRegion getAtlasRegion(String atlasPath, String region) {
        return loadAtlas(atlasPath).findRegion(region);
    }

    /**
     * A spine skeleton, binary (.skel) or JSON, with the atlas of the same base name.
     */
    public SpineAnimationData loadSkeleton(String path) {
        SpineAnimationData data = skeletons.get(path);
        if (data == null) {
            TextureAtlas atlas = loadAtlas(path.substring(0, path.lastIndexOf('.')) + ".atlas");
            SkeletonData skeletonData = path.endsWith(".json")
                    ? new SkeletonJson(atlas).readSkeletonData(file(path))
                    : new SkeletonBinary(atlas).readSkeletonData(file(path));
            data = new SpineAnimationData(skeletonData);
            skeletons.put(path, data);
        }
        return data;
    }

    public TextFont loadFont(String path) {
        TextFont font = fonts.get(path);
        if (font == null) {
            font = new TextFont(file(path));
            fonts.put(path, font);
        }
        return font;
    }

    public Sound loadSoundFile(String path) {
        FileHandle handle = file(path);
        return Gdx.audio == null || !handle.exists() ? null : Gdx.audio.newSound(handle);
    }

    public MusicAsset loadMusicFile(String path) {
        FileHandle handle = file(path);
        if (Gdx.audio == null || !handle.exists()) {
            return null;
        }
        Music music = Gdx.audio.newMusic(handle);
        return new MusicAsset(music);
    }

    /**
     * A sound by name: listed in the AssetInfo, else {@code <sharedPath>/<name>.mp3}.
     */
    public Sound getSound(String name) {
        if (!sounds.containsKey(name)) {
            sounds.put(name, loadSoundFile(sharedPath + "/" + name + ".mp3"));
        }
        return sounds.get(name);
    }

    public MusicAsset getMusic(String name) {
        if (!musics.containsKey(name)) {
            musics.put(name, loadMusicFile(sharedPath + "/" + name + ".mp3"));
        }
        return musics.get(name);
    }

    public TextureRegion getTextureRegion(String name) {
        return regions.get(name);
    }

    public TextureRegion getImage(String name) {
        return regions.get(name);
    }

    public TextureRegion getRegion(String name) {
        TextureRegion region = regions.get(name);
        return region != null ? region : getAtlasRegion(getPath() + "/static.txt", name);
    }

    public SpineAnimationData getSpine(String name) {
        return spines.get(name);
    }

    public SpineAnimationData getSpineAnimation(String name) {
        return spines.get(name);
    }

    /**
     * A plain white texture, for placeholders.
     */
    public Texture getTexture() {
        if (blank == null) {
            Pixmap pixmap = new Pixmap(256, 256, Pixmap.Format.RGBA8888);
            pixmap.setColor(1, 1, 1, 1);
            pixmap.fill();
            blank = new Texture(pixmap);
            pixmap.dispose();
        }
        return blank;
    }

    public void dispose() {
        for (Texture t : textures.values()) {
            t.dispose();
        }
        for (TextureAtlas a : atlases.values()) {
            a.dispose();
        }
        for (Sound s : sounds.values()) {
            if (s != null) {
                s.dispose();
            }
        }
        for (MusicAsset m : musics.values()) {
            if (m != null) {
                m.dispose();
            }
        }
        for (TextFont f : fonts.values()) {
            f.dispose();
        }
        if (blank != null) {
            blank.dispose();
        }
        textures.clear();
        atlases.clear();
        sounds.clear();
        musics.clear();
        fonts.clear();
    }

    private final java.util.List<JadeAssetInfo> addedInfos = new java.util.ArrayList<>();

    public boolean exists(String path) {
        return file(path).exists();
    }

    /**
     * An audio file by path, loaded once and kept until the asset is disposed.
     */
    public MusicAsset loadAudio(String path) {
        if (!musics.containsKey(path)) {
            musics.put(path, loadMusicFile(path));
        }
        return musics.get(path);
    }

    public static JadeAssetInfo[] concat(JadeAssetInfo[] first, JadeAssetInfo[] second) {
        JadeAssetInfo[] all = java.util.Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /**
     * Queues an image or skeleton for the next loadAddedAssets.
     */
    public void addAssetInfo(JadeAssetInfo info) {
        addedInfos.add(info);
    }

    /**
     * Loads the queued assets (their paths relative to the game's folder) and returns how many.
     */
    public int loadAddedAssets() {
        int count = addedInfos.size();
        for (JadeAssetInfo info : addedInfos) {
            String path = getPath() + "/" + info.Path;
            if (info.Kind.equals("SPINE")) {
                spines.put(info.Name, loadSkeleton(path));
            } else if (info.Kind.equals("IMAGE")) {
                regions.put(info.Name, loadRegion(path));
            }
        }
        addedInfos.clear();
        return count;
    }

    /**
     * Frees a loaded image, atlas or skeleton file.
     */
    public void unload(String path) {
        Texture texture = textures.remove(path);
        if (texture != null) {
            texture.dispose();
        }
        TextureAtlas atlas = atlases.remove(path);
        if (atlas != null) {
            atlas.dispose();
        }
        skeletons.remove(path);
    }

    // used by the more-apps screen and TV navigation

    /**
     * Keeps a texture made at run time (a downloaded image) until the asset is disposed.
     */
    public void addTexture(String key, Texture texture) {
        textures.put(key, texture);
    }
}
