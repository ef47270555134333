/*
 * Colour-picker handler for the note widget's title background. It builds a solid bitmap in the
 * chosen colour, sized by layoutId, and masks it to a shape with rounded top corners and square
 * bottom corners. It caches that bitmap as the title background, stores the hex string as the
 * note's edit-icon colour and reapplies the config. The mask first draws an opaque shape, then
 * draws the colour bitmap with SRC_IN, so only pixels inside the shape keep the colour.
 */
package app.widget.edit;

import static com.syritra.zoo.widget.lib.config.ZooWgtConfig.*;

import static zoo.widget.util.WidgetUtilsKt.dpToPx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.syritra.zoo.widget.lib.R;
import com.syritra.zoo.widget.lib.activity.ZooWgtNoteEditActivity;
import com.syritra.zoo.widget.lib.view.ZooColorEditView;

import app.widget.model.NoteWidgetConfig;
import app.widget.model.WidgetConfig;
import app.widget.util.WidgetUtils;

/** 便签小组件 - 背景颜色 */
 public final class NoteBackgroundColorListener implements ZooColorEditView.OnItemClickListener {
     public final ZooWgtNoteEditActivity activity;

     public NoteBackgroundColorListener(ZooWgtNoteEditActivity activity) {
         this.activity = activity;
     }

     @Override
     public final void onItemClick(String colorHex, int index) {
         ZooWgtNoteEditActivity act = activity;
         int radius = dpToPx(activity,15);

         Bitmap bitmap = null;
         int width = 0;
         int height = 0;
         // Only the 2x2 and 4x2 note layouts set a size; for any other layoutId, width and height
         // stay 0.
         long wid = act.layoutId;
         if(wid == ZOO_NOTE_2X2) {
             width = (int) act.getResources().getDimension(R.dimen.zoo_wgt_size_2);
             height = (int) act.getResources().getDimension(R.dimen.zoo_wgt_title_size_1);
         } else if(wid == ZOO_NOTE_4X2) {
             width = (int) act.getResources().getDimension(R.dimen.zoo_wgt_size_4);
             height = (int) act.getResources().getDimension(R.dimen.zoo_wgt_title_size_2);
         }
         // When colorHex is empty, no bitmap is built, and a null bitmap is passed on to
         // saveBitmapToCache.
         if(!TextUtils.isEmpty(colorHex)) {
             bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
             bitmap.eraseColor(Color.parseColor(colorHex));
             try {
                 int borderRadius = radius;
                 int bitmapWidth = bitmap.getWidth();
                 int bitmapHeight = bitmap.getHeight();
                 Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                 Canvas canvas = new Canvas(output);
                 canvas.drawARGB(0, 0, 0, 0); // 默认透明
                 Paint paint = new Paint();
                 paint.setAntiAlias(true);
                 paint.setColor(Color.BLACK);
                 RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
                 // Only the alpha of this black shape matters: SRC_IN keeps the source bitmap's
                 // colour wherever this destination is opaque.
                 canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
                 // 底部两角补成直角
                 Rect bottomRect = new Rect(0, bitmapHeight - borderRadius, borderRadius, bitmapHeight);
                 // Example: for a 300x100 bitmap and a radius of 30 px, the two squares span
                 // (0,70)-(30,100) and (270,70)-(300,100), which squares off the rounded bottom
                 // corners.
                 canvas.drawRect(bottomRect, paint);
                 bottomRect = new Rect(bitmapWidth - borderRadius, bitmapHeight - borderRadius, bitmapWidth, bitmapHeight);
                 canvas.drawRect(bottomRect, paint);
                 // 设置画笔模式为 SRC_IN，以显示圆角形状
                 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                 // 绘制原始修改后的 bitmap
                 Rect dstRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                 canvas.drawBitmap(bitmap, dstRect, dstRect, paint);
                 // On success, the masked output replaces the plain colour bitmap. If masking
                 // throws, the exception is swallowed and the unmasked bitmap is saved instead.
                 bitmap = output;
             } catch (Exception e) {
                 // TO ignore
             }
         }
         // The config keeps whatever saveBitmapToCache returns; here it is called with no file
         // name and an id of 0.
         WidgetConfig cfg = act.editingInfo;
         ((NoteWidgetConfig) cfg).title.bg = WidgetUtils.saveBitmapToCache(activity,bitmap, null, null, 0);

         cfg = act.editingInfo;
         ((NoteWidgetConfig) cfg).note.editIconColor = colorHex;
         cfg = act.editingInfo;
         act.applyInfo((WidgetConfig) cfg, false);
     }

 }
