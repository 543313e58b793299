/*
 * Builds crop options for the uCrop library from the picture-selection settings, then opens a crop
 * screen for a single path or for a list of CutInfo items. buildUCropOptions takes its colours
 * from the style object in PictureSelectionConfig.b1 when one is set. Otherwise it reads the
 * config fields, falling back to theme attributes for any left at 0, and then copies those colours
 * and many config values onto a UCrop.Options. startCrop and startMultiCrop both share that
 * builder and follow the same steps: ignore repeated taps, show a toast when there is nothing to
 * crop, resolve the input Uri, and name the output file inside the directory from
 * PathUtils.getCropDirectory.
 */
package app.picture.crop;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.CutInfo;

import mime.MimeTypes;

import java.io.File;
import java.util.ArrayList;

import tools.ClickGuard;
import tools.NameFactory;
import tools.NameUtils;
import tools.PathUtils;
import tools.SdkChecks;
import tools.ThemeAttrs;
import util.ToastUtil;

public class PictureCropUtils {

    /**
     * The two colour sources never mix: with a style object set, the theme is never read and the
     * drag-frame border colour comes from the style; without one, that border colour is always 0.
     */
    public static UCrop.Options buildUCropOptions(Context context) {
        PictureSelectionConfig config = PictureSelectionConfig.c();
        // 状态栏字体颜色
        boolean isChangeStatusBarFontColor;
        int statusBarColor, toolbarColor, titleColor, cropDragFrameBorderColor;
        PictureCropParameterStyle cropParameterStyle = PictureSelectionConfig.b1;
        if (cropParameterStyle != null) {
            isChangeStatusBarFontColor = cropParameterStyle.e;
            cropDragFrameBorderColor = cropParameterStyle.i;
            statusBarColor = cropParameterStyle.f;
            if (statusBarColor == 0) {
                statusBarColor = 0;
            }
            toolbarColor = cropParameterStyle.g;
            if (toolbarColor == 0) {
                toolbarColor = 0;
            }
            titleColor = cropParameterStyle.h;
            if (titleColor == 0) {
                titleColor = 0;
            }
        } else {
            // A true config value wins, while a false one falls back to the theme boolean, so the
            // theme can switch the flag on but the config cannot force it off.
            isChangeStatusBarFontColor = config.A0;
            if (!isChangeStatusBarFontColor) {
                isChangeStatusBarFontColor = ThemeAttrs.getBoolean(context, R.attr.picture_statusFontColor);
            }
            cropDragFrameBorderColor = 0;
            statusBarColor = config.F0;
            if (statusBarColor == 0) {
                statusBarColor = ThemeAttrs.getColor(context, R.attr.picture_crop_status_color);
            }
            toolbarColor = config.G0;
            if (toolbarColor == 0) {
                toolbarColor = ThemeAttrs.getColor(context, R.attr.picture_crop_toolbar_bg);
            }
            titleColor = config.H0;
            if (titleColor == 0) {
                titleColor = ThemeAttrs.getColor(context, R.attr.picture_crop_title_color);
            }
        }
        // When the config already holds an options object, that same instance is reused, so every
        // call below overwrites values on it.
        UCrop.Options mOptions = config.t0 != null ? config.t0 : new UCrop.Options();

        // Copy the colours and the selection settings onto the crop options
        mOptions.e(isChangeStatusBarFontColor);
        mOptions.x(statusBarColor);
        mOptions.w(toolbarColor);
        mOptions.y(titleColor);

        mOptions.g(config.e0);
        mOptions.m(config.f0);
        mOptions.l(config.g0);
        mOptions.h(config.h0);
        mOptions.u(config.i0);
        mOptions.n(config.q0);
        mOptions.v(config.j0);
        mOptions.t(config.m0);
        mOptions.s(config.l0);
        mOptions.d(config.N);
        mOptions.p(config.k0);
        mOptions.i(config.y);
        mOptions.r(config.l);
        mOptions.b(config.f);
        mOptions.q(cropDragFrameBorderColor);
        mOptions.f(config.s0);
        mOptions.o(config.d0);

        mOptions.j(PictureSelectionConfig.c1.j);

        mOptions.z(config.F, config.G);
        mOptions.c(config.M);

        // Applied only when both values are positive; with H = 0 or I = 0 the options keep
        // whatever they held before.
        if (config.H > 0 && config.I > 0) {
            mOptions.A(config.H, config.I);
        }
        return mOptions;
    }

    /**
     * suffixType is expected to be a MIME type such as "image/png" and must not be null, because
     * replace is called on it directly.
     */
    public static void startCrop(Activity activity, String currentPath, String suffixType) {
        if (ClickGuard.isRepeated()) {
            return;
        }
        if (TextUtils.isEmpty(currentPath)) {
            ToastUtil.show(activity.getString(R.string.picture_not_crop_data));
            return;
        }
        PictureSelectionConfig config = PictureSelectionConfig.c();

        boolean isHttp = MimeTypes.isHttp(currentPath);
        // "image/png" becomes ".png"; a type without the "image/" prefix is appended unchanged.
        String suffix = suffixType.replace("image/", ".");
        // A non-empty config.l is used as the file name on every call, so a later crop writes to
        // the same output file.
        String outputCropPath = TextUtils.isEmpty(config.l)
                ? NameFactory.generate("IMG_CROP_") + suffix
                : config.l;
        File cropOutFile = new File(PathUtils.getCropDirectory(activity.getApplicationContext()), outputCropPath);
        Uri inputUri;
        // Web paths, and paths on systems where SdkChecks.usesContentUri() holds, are already Uri
        // strings and are parsed as they are; other paths are plain file paths and are wrapped
        // with Uri.fromFile.
        if (isHttp || SdkChecks.usesContentUri()) {
            inputUri = Uri.parse(currentPath);
        } else {
            inputUri = Uri.fromFile(new File(currentPath));
        }

        UCrop.Options uCropOptions = buildUCropOptions(activity);
        UCrop.of(inputUri,
                Uri.fromFile(cropOutFile))
                .withOptions(uCropOptions)
                .h(activity, PictureSelectionConfig.c1.i);
    }

    /**
     * The whole list is attached to the options, but only the item at the chosen start index is
     * passed as the crop input.
     */
    public static void startMultiCrop(Activity activity, ArrayList<CutInfo> list) {
        if (ClickGuard.isRepeated()) {
            return;
        }
        if (null == list || list.size() == 0) {
            ToastUtil.show(activity.getString(R.string.picture_not_crop_data));
            return;
        }
        PictureSelectionConfig config = PictureSelectionConfig.c();
        UCrop.Options uCropOptions = buildUCropOptions( activity);
        uCropOptions.k(list);
        int numberCurrentIndex = 0;
        int count = list.size();
        // Only in the all-media mode with s0 set, and only when the first item is a GIF, the start
        // index moves to the first non-null entry that MimeTypes.isImage accepts; if no entry
        // qualifies, the index stays 0.
        if (config.e == MimeTypes.allMode() && config.s0) {
            boolean isGif = MimeTypes.isGif(count > 0 ? list.get(0).h() : "");
            if (isGif) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    CutInfo media = list.get(i);
                    if (media == null || !MimeTypes.isImage(media.h())) {
                        continue;
                    }
                    numberCurrentIndex = i;
                    break;
                }
            }
        }
        if (numberCurrentIndex < count) {
            CutInfo media = list.get(numberCurrentIndex);
            String currentPath = media.i();
            boolean isHttp = MimeTypes.isHttp(currentPath);
            Uri uri;
            // A non-empty a() is treated as a local file path and takes priority over i(), which
            // is resolved the same way as in startCrop.
            if (TextUtils.isEmpty(media.a())) {
                uri = isHttp || SdkChecks.usesContentUri()
                        ? Uri.parse(currentPath)
                        : Uri.fromFile(new File(currentPath));
            } else {
                uri = Uri.fromFile(new File(media.a()));
            }
            String suffix = media.h().replace("image/", ".");
            // With no configured name, a generated "IMG_CROP_" name plus the suffix is used;
            // otherwise config.l is used as-is when f is set or the list has one item, and
            // NameUtils.rename(config.l) is used for lists of several items.
            String cutFileName = TextUtils.isEmpty(config.l)
                    ? NameFactory.generate("IMG_CROP_") + suffix
                    : (config.f || count == 1)
                    ? config.l : NameUtils.rename(config.l);
            UCrop.of(uri, Uri.fromFile(new File(PathUtils.getCropDirectory(activity), cutFileName)))
                    .withOptions(uCropOptions)
                    .i(activity, PictureSelectionConfig.c1.i);
        }
    }
}
