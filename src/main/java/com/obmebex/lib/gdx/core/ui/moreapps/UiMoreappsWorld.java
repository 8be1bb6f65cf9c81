/*
 * Builds a scrollable screen that lists apps from market data, grouped by language. init starts
 * the background animation, prepares the shared installed badge, creates the scroll view, requests
 * the data and sets up the back button. start plays looping music. When the data arrives it is
 * posted to the render thread and, if the game is still active, turned into a vertical layout: a
 * title, then for each language with apps a section title, a table of tiles and a separator line.
 * Each tile loads its icon over the network, fades in once the icon is ready, and on click
 * launches the app or opens a store page, depending on the platform.
 */
package com.obmebex.lib.gdx.core.ui.moreapps;

import aurelienribon.tweenengine.Tween;

import core.gdx.base.audio.MusicAsset;
import core.gdx.base.graphics.net.NetSprite;
import common.gdx.base.input.touch.ScaleTouchListener;
import common.gdx.base.input.click.ClickListener;
import app.common.gdx.plugin.AccountManager;
import core.gdx.base.service.AppService;
import core.gdx.base.service.Services;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.jade.TableLayoutUtils;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.gdx.widget.VerticalLayout;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketData;
import com.obmebex.lib.gdx.core.ui.dialog.market.data.MarketDataRequester;

import java.util.ArrayList;
import java.util.List;

public class UiMoreappsWorld extends JadeWorld {

    /**
     * The order of these entries sets the order of the sections. Each value must match a
     * MarketData language string and a "title_" asset name.
     */
    private static final String[] LANGUAGES = {"english", "chinese", "other"};
    /**
     * These set the size of the texture region used as the placeholder sprite for every
     * network-loaded icon.
     */
    public static final int IMAGE_WIDTH = 240;
    public static final int IMAGE_HEIGHT = 250;
    /**
     * This is passed to createTable as the column margin, and the next constant as the row margin.
     */
    public static final float TABLE_LAYOUT_MARGIN_COLUMN = 50;
    public static final float TABLE_LAYOUT_MARGIN_ROW = 18;


    static final int COLUMN_COUNT = 4;


    /**
     * Created in loadMarketData. Its children are replaced each time buildAppLayout runs.
     */
    private ScrollView scrollView;
    /**
     * A single sprite shared by the badge entity of every installed tile.
     */
    private NetSprite installedIcon;
    private SpineAnimationEntity titleEntity;
    private SpriteEntity backEntity;

    public UiMoreappsWorld(JadeAsset jadeAsset) {
        super(jadeAsset);
    }


    /**
     * The scroll view is added right away, before the request, so it already exists when the
     * asynchronous callback fills it. Its height is the world height minus the scroll view's own
     * offset.
     */
    private void loadMarketData() {
        scrollView = new ScrollView();
        scrollView.setY(0);
        scrollView.setViewWidth(getWorldWidth());
        scrollView.setViewHeight((int) (getWorldHeight() - scrollView.getOffsetY()));
        scrollView.setGravity(17);

        addEntity(scrollView);

        MarketDataRequester marketDataRequester = new MarketDataRequester();

        marketDataRequester.request(new MarketDataRequester.DataCallback() {
            @Override
            public void onLoaded(final List<MarketData> data) {
                // The callback may run off the render thread, so building is posted back to it.
                // The isActive check skips building if the screen was left in the meantime.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (UiMoreappsGame.getInstance().isActive()) {
                            buildAppLayout(data);
                        }
                    }
                });
            }

            // On error nothing is shown and no retry is made, so the scroll view stays empty.
            @Override
            public void onError() {
            }
        });
    }

    /**
     * The back button goes on the UI layer. It sits at (10, 15) on iOS and at (10, 10) on other
     * platforms.
     */
    private void initBackButton() {
        backEntity = new SpriteEntity(asset.getImage("back"));
        backEntity.setName("back");

        getUiLayer().addChild(backEntity);

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            backEntity.setPosition(10, 15);
        } else {
            backEntity.setPosition(10, 10);
        }

        // Touches count only inside a circle at the sprite's centre whose radius is half its
        // width.
        backEntity.setHitShape(new Circle(backEntity.getCenterX(), backEntity.getCenterY(), backEntity.getWidth() / 2));
        backEntity.addListener(new ScaleTouchListener(backEntity, 0.85f, 0.2f));

        backEntity.addListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                // goBack is delayed by 0.2, the same value passed to the scale listener, so the
                // press feedback can play before the screen changes.
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameManager.getInstance().goBack();

                    }
                }, 0.2f);
            }
        });

    }

    private Entity createLineEntity() {
        Entity lineEntity = new SpriteEntity(asset.getImage("line"));
        lineEntity.setMarginTop(40);

        return lineEntity;
    }

    /**
     * Width is forced to 600 while the height is kept. The negative bottom margin of -53 pulls the
     * next child up into the title.
     */
    private SpineAnimationEntity createTitleEntity() {
        SpineAnimationEntity titleEntity = new SpineAnimationEntity(asset.getSpine("title"));
        titleEntity.setAnimation("in");
        titleEntity.setSize(600, titleEntity.getHeight());
        titleEntity.setMarginTop(144);
        titleEntity.setMarginBottom(-53);
        titleEntity.play();

        return titleEntity;
    }

    /**
     * The first language section gets no top margin and the others get 20. The -20 bottom margin
     * makes the table overlap the section title.
     */
    private Entity createSectionTitle(String appType) {
        Entity titleSprite = new SpriteEntity(asset.getImage("title_" + appType));

        if (appType.equals(LANGUAGES[0])) {
            titleSprite.setMarginTop(0);
        } else {
            titleSprite.setMarginTop(20);
        }

        titleSprite.setMarginBottom(-20);

        return titleSprite;
    }

    @Override
    public void init() {
        // super.init() must run first. The cast below assumes that "scene_bg" was created as a
        // SpineAnimationEntity.
        super.init();

        SpineAnimationEntity bgSpine = (SpineAnimationEntity) findEntity("scene_bg");
        bgSpine.setAnimation("idle_1", true);
        bgSpine.addAnimation("idle_2", true);
        bgSpine.addAnimation("idle_3", true);
        bgSpine.play();

        // installedIcon is created before loadMarketData so that tiles built from the data always
        // find it set.
        Sprite region = new Sprite(new TextureRegion(asset.getTexture(), IMAGE_WIDTH, IMAGE_HEIGHT));
        String fileName = MarketDataRequester.INSTALLED_ICON;
        installedIcon = new NetSprite(asset, fileName, region);

        loadMarketData();
        initBackButton();

    }

    @Override
    public void start() {
        super.start();
        playBackgroundMusic();
    }

    /**
     * Fetches the "bgm" asset and plays it looping at 0.7 volume.
     */
    public void playBackgroundMusic() {
        MusicAsset bgm = asset.getMusic("bgm");
        bgm.setLooping(true);
        bgm.setVolume(0.7f);

        bgm.play();
    }

    /**
     * Moves all appEntity that are already installed to the bottom of the list.
     * Only do so in the Android platform.
     *
     * @param data The data list with market data.
     */
    private static List<MarketData> moveInstalledLast(List<MarketData> data) {
        // Reordering happens only on Android with an app service. Otherwise the same list is
        // returned unchanged.
        if (Services.getAppService() != null && Gdx.app.getType() == Application.ApplicationType.Android) {
            List<MarketData> lastList = new ArrayList();
            List<MarketData> firstList = new ArrayList();

            // The order inside each group is kept. firstList collects the installed apps and is
            // appended after lastList. For example [A installed, B, C installed] becomes [B, A,
            // C].
            for (MarketData appData : data) {
                // Check if the app exists in device
                String packageName = appData.getPackageName();
                if (Services.getAppService().isInstalled(packageName)) {
                    firstList.add(appData);
                } else {
                    lastList.add(appData);
                }
            }

            lastList.addAll(firstList);
            return lastList;

        } else {
            return data;
        }
    }

    private void buildAppLayout(List<MarketData> data) {

        // Move all app that exists to the last in the queue
        data = moveInstalledLast(data);

        // Every item becomes a tile before filtering, so tiles whose language matches none of
        // LANGUAGES are built but never placed.
        List<AppEntity> appEntities = new ArrayList<AppEntity>();
        for (MarketData appData : data) {
            appEntities.add(new AppEntity(appData, this));
        }

        VerticalLayout vl = new VerticalLayout();
        vl.setGravity(49);

        titleEntity = createTitleEntity();
        vl.addChild(titleEntity);

        // A line follows each non-empty section except the last language. If "other" is empty, the
        // "chinese" section still ends with a line.
        for (int index = 0; index < LANGUAGES.length; index++) {
            String language = LANGUAGES[index];
            List<AppEntity> filteredAppEntities = filterByLanguage(appEntities, language);

            if (filteredAppEntities.size() != 0) {
                Entity titleSprite = createSectionTitle(language);
                vl.addChild(titleSprite);

                TableLayout table = createAppTable(filteredAppEntities);
                vl.addChild(table);

                if (index < LANGUAGES.length - 1) {
                    vl.addChild(createLineEntity());
                }
                updateLayout();
            }
        }

        // Clearing first makes a rebuild replace the earlier layout instead of stacking under it.
        scrollView.clearChildren();
        scrollView.addChild(vl);
        updateLayout();
        // X is set only after updateLayout has sized the content.
        scrollView.setX(getWorldWidth() / 2);

    }

    private TableLayout createAppTable(List<AppEntity> appEntities) {

        TableLayoutUtils tableLayoutUtils = new TableLayoutUtils();

        // Tiles are laid out COLUMN_COUNT per row, with the row and column margins passed in that
        // order.
        TableLayout table = tableLayoutUtils.createTable(appEntities, COLUMN_COUNT, TABLE_LAYOUT_MARGIN_ROW, TABLE_LAYOUT_MARGIN_COLUMN);
        table.setMarginTop(50);
        table.setGravity(3);

        return table;
    }

    /**
     * Keeps the input order and compares with case-sensitive equals. A tile whose language is null
     * throws a NullPointerException here.
     */
    private static List<AppEntity> filterByLanguage(List<AppEntity> appEntities, String language) {
        List<AppEntity> filteredAppEntities = new ArrayList<AppEntity>();

        for (AppEntity appEntity : appEntities) {
            if (appEntity.appData.getLanguage().equals(language)) {
                filteredAppEntities.add(appEntity);
            }
        }

        return filteredAppEntities;
    }

    /**
     * A tile that stacks the icon, a badge if the app is installed, and an "in_use" label for the
     * running app.
     */
    private class AppEntity extends FrameLayout {

        public static final String TAG = "AppEntity";
        private MarketData appData;
        private SpriteEntity iconEntity;
        private SpriteEntity installedEntity;
        private SpriteEntity statusEntity;
        /**
         * Set once at construction. It decides the badge, the launch-or-store choice and the
         * readiness test.
         */
        private boolean isAppInstalled;
        /**
         * Ensures the fade-in tween starts only once, even though the readiness check repeats.
         */
        private boolean isTransitionAnimationStarted = false;

        private NetSprite netIcon;

        public AppEntity(final MarketData data, final JadeWorld world) {

            // Has the app been installed
            this.appData = data;
            this.isAppInstalled = false;
            // The installed check runs only on Android with an app service. Everywhere else a tile
            // counts as not installed.
            if (Services.get(AppService.class) != null && Gdx.app.getType() == Application.ApplicationType.Android) {
                String packageName = data.getPackageName();
                isAppInstalled = Services.getAppService().isInstalled(packageName);
            }

            // Initialize icon
            Sprite region = new Sprite(new TextureRegion(asset.getTexture(), IMAGE_WIDTH, IMAGE_HEIGHT));
            // The icon URL depends on the platform type, and the placeholder region stands in
            // until it loads.
            String fileName = data.getIconUrl(Gdx.app.getType());
            netIcon = new NetSprite(asset, fileName, region);

            iconEntity = new SpriteEntity(netIcon);
            iconEntity.setGravity(17);
            addChild(iconEntity);

            if (isAppInstalled) {
                installedEntity = new SpriteEntity(installedIcon);
                installedEntity.setGravity(17);
                addChild(installedEntity);
            }

            // The tile for the running app gets the "in_use" label with a bottom margin of 16, and
            // no click listener below.
            if (data.getAppId().equals(GdxConfig.appId)) {
                statusEntity = new SpriteEntity(asset.getImage("in_use"));
                statusEntity.setGravity(17);
                statusEntity.setMarginBottom(16);
                addChild(statusEntity);
            }

            iconEntity.addListener(new ScaleTouchListener(iconEntity, 0.8f, 0.2f));
            if (isAppInstalled) {
                // This second listener on the icon scales the badge, so one touch scales both.
                iconEntity.addListener(new ScaleTouchListener(installedEntity, 0.8f, 0.2f));
            }

            if (!data.getAppId().equals(GdxConfig.appId)) {
                iconEntity.addListener(new ClickListener() {
                    @Override
                    public void onClick(Entity entity) {
                        // The action runs 0.4 after the click. Without an app service, or on any
                        // other platform type, nothing happens.
                        world.runDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (Services.get(AppService.class) != null) {
                                    if (Gdx.app.getType() == Application.ApplicationType.Android) {

                                        String target = data.getPackageName();

                                        if (isAppInstalled) {
                                            // FLAG_ACTIVITY_NEW_TASK
                                            AccountManager.instance.launchApp(target, 268435456);
                                        } else {

                                            // For the two listed channels the vendor store is
                                            // opened with the vendor id and name. Every other
                                            // channel uses openMarket with the package name.
                                            if (GdxConfig.channel.equals("HUI") || GdxConfig.channel.equals("HUI2")) {
                                                AccountManager.instance.openVendorMarket(target, data.getVendorAppId(), data.getVendorAppName());
                                            } else {
                                                AccountManager.instance.openMarket(target);
                                            }

                                        }
                                    } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {

                                        String target = data.getAppStoreUrl();
                                        AccountManager.instance.openMarket(target);

                                    } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {

                                        String target = data.getPackageName();
                                        AccountManager.instance.openMarket(target);
                                    }
                                }

                            }
                        }, 0.4f);
                    }
                });
            }

            // The tile starts fully transparent. The check below is polled every 0.05, and the
            // first time both the icon and the badge are loaded, alpha tweens to 1 over 0.4 on the
            // world's tween manager.
            setAlpha(0f);
            runRepeated(new Runnable() {
                @Override
                public void run() {
                    if (isReadyToAnimate() && !isTransitionAnimationStarted) {

                        isTransitionAnimationStarted = true;
                        Tween
                                .to(AppEntity.this, Entity.ALPHA, 0.4f)
                                .target(1.0f)
                                .start(world.getTweenManager());
                    }
                }
            }, 0, 0.05f);

        }

        /**
         * Installed tiles wait for both the shared badge sprite and their own icon. Other tiles
         * wait only for the icon.
         */
        private boolean isReadyToAnimate() {
            boolean result;

            if (isAppInstalled) {
                result = installedIcon.isLoaded() && netIcon.isLoaded();
            } else {
                result = netIcon.isLoaded();
            }

            return result;
        }
    }
}
