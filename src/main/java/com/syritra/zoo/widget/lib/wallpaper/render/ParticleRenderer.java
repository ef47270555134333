/*
 * Renderer whose painter comes from WallpaperConfig. If no painter exists yet and the wallpaper
 * service is running, the screen is measured before init, because ParticlePainter reads the screen
 * size when built. Without the service the painter stays null.
 */
package com.syritra.zoo.widget.lib.wallpaper.render;

import android.content.Context;

import com.syritra.zoo.widget.lib.wallpaper.service.ZooWallpaperService;

public class ParticleRenderer extends WallpaperRenderer {

    public Painter painter;

    public ParticleRenderer(Context context) {
        super(context);
        if (WallpaperConfig.painter == null) {
            ZooWallpaperService zooWallpaperService = ZooWallpaperService.instance;
            if (zooWallpaperService != null) {
                WallpaperConfig.measureScreen(zooWallpaperService);
                WallpaperConfig.init(ZooWallpaperService.instance);
            }
        }
        this.painter = WallpaperConfig.painter;
    }
}
