package androidx.viewpager;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int alpha = 0x7f04002b;

    public static final int font = 0x7f0400c6;
    public static final int fontProviderAuthority = 0x7f0400c8;
    public static final int fontProviderCerts = 0x7f0400c9;
    public static final int fontProviderFetchStrategy = 0x7f0400ca;
    public static final int fontProviderFetchTimeout = 0x7f0400cb;
    public static final int fontProviderPackage = 0x7f0400cc;
    public static final int fontProviderQuery = 0x7f0400cd;
    public static final int fontStyle = 0x7f0400ce;
    public static final int fontVariationSettings = 0x7f0400cf;
    public static final int fontWeight = 0x7f0400d0;
  }

  public static final class id {
    private id() {}

    public static final int action_container = 0x7f09002d;
    public static final int action_divider = 0x7f09002f;
    public static final int action_image = 0x7f090030;
    public static final int action_text = 0x7f090036;
    public static final int actions = 0x7f090037;
    public static final int async = 0x7f090049;
    public static final int blocking = 0x7f09005f;

    public static final int chronometer = 0x7f0900ac;
    public static final int forever = 0x7f090118;
    public static final int icon = 0x7f090131;

    public static final int icon_group = 0x7f090132;
    public static final int info = 0x7f090141;
    public static final int italic = 0x7f090146;
    public static final int line1 = 0x7f090192;
    public static final int line3 = 0x7f090193;
    public static final int normal = 0x7f090274;
    public static final int notification_background = 0x7f090275;
    public static final int notification_main_column = 0x7f090276;
    public static final int notification_main_column_container = 0x7f090277;
    public static final int right_icon = 0x7f0902df;
    public static final int right_side = 0x7f0902e0;
    public static final int text = 0x7f090364;
    public static final int text2 = 0x7f090365;
    public static final int time = 0x7f090372;
    public static final int title = 0x7f090375;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 0x7f08013e;
    public static final int notification_bg = 0x7f08013f;
    public static final int notification_bg_low = 0x7f080140;
    public static final int notification_bg_low_normal = 0x7f080141;
    public static final int notification_bg_low_pressed = 0x7f080142;
    public static final int notification_bg_normal = 0x7f080143;
    public static final int notification_bg_normal_pressed = 0x7f080144;
    public static final int notification_icon_background = 0x7f080145;
    public static final int notification_template_icon_bg = 0x7f080146;
    public static final int notification_template_icon_low_bg = 0x7f080147;
    public static final int notification_tile_bg = 0x7f080148;
    public static final int notify_panel_notification_icon_bg = 0x7f080149;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] ColorStateListItem = {
      0x010101a5, 0x0101031f, 0x7f04002b
    };

    public static final int[] FontFamily = {
      0x7f0400c8, 0x7f0400c9, 0x7f0400ca, 0x7f0400cb, 0x7f0400cc, 0x7f0400cd
    };

    public static final int[] FontFamilyFont = {
      0x7f0400c6, 0x7f0400ce, 0x7f0400d0
    };

    public static final int ColorStateListItem_alpha = 2;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;

    public static final int FontFamilyFont_font = 0;
    public static final int FontFamilyFont_fontStyle = 1;
    public static final int FontFamilyFont_fontWeight = 2;
    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 0x7f070056;

    public static final int compat_button_inset_vertical_material = 0x7f070057;

    public static final int compat_button_padding_horizontal_material = 0x7f070058;

    public static final int compat_button_padding_vertical_material = 0x7f070059;
    public static final int compat_control_corner_material = 0x7f07005a;
    public static final int notification_action_icon_size = 0x7f07009b;

    public static final int notification_action_text_size = 0x7f07009c;
    public static final int notification_big_circle_margin = 0x7f07009d;

    public static final int notification_content_margin_start = 0x7f07009e;
    public static final int notification_large_icon_height = 0x7f07009f;
    public static final int notification_large_icon_width = 0x7f0700a0;
    public static final int notification_main_column_padding_top = 0x7f0700a1;
    public static final int notification_media_narrow_margin = 0x7f0700a2;
    public static final int notification_right_icon_size = 0x7f0700a3;
    public static final int notification_right_side_padding_top = 0x7f0700a4;
    public static final int notification_small_icon_background_padding = 0x7f0700a5;
    public static final int notification_small_icon_size_as_large = 0x7f0700a6;
    public static final int notification_subtext_size = 0x7f0700a7;
    public static final int notification_top_pad = 0x7f0700a8;
    public static final int notification_top_pad_large_text = 0x7f0700a9;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 0x7f0c0122;
    public static final int notification_action_tombstone = 0x7f0c0123;
    public static final int notification_template_custom_big = 0x7f0c012a;
    public static final int notification_template_icon_group = 0x7f0c012b;
    public static final int notification_template_part_chronometer = 0x7f0c012f;
    public static final int notification_template_part_time = 0x7f0c0130;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 0x7f06007a;
    public static final int notification_icon_bg_color = 0x7f06007b;

    public static final int ripple_material_light = 0x7f06008c;
    public static final int secondary_text_default_material_light = 0x7f06008f;
  }

  public static final class string {
    private string() {}

    public static final int status_bar_notification_info_overflow = 0x7f1000f3;
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum = 0x7f0a0009;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 0x7f110114;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f110115;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110117;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f11011a;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f11011c;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f110198;
    public static final int Widget_Compat_NotificationActionText = 0x7f110199;
  }
}
