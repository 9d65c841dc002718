/*
 * Builds the consent sentence for the login page and makes each named agreement in it a clickable
 * link. setProtocolText reads the joiners, prefix, suffix and up to three extra clause names from
 * the config and assembles the sentence into fullText. It then finds each link name with indexOf
 * searches that start after the previous match and attaches one span per link. Finally it styles
 * the TextView and repositions its container through setLayoutMargins, which turns dp offsets into
 * pixels and picks alignment rules by which offsets equal -1. The intermediate text and builder
 * live in static fields shared by every call.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.util.DeviceUtils;
import com.chuanglan.shanyan_sdk.util.StringUtils;
import com.chuanglan.shanyan_sdk.util.ToastUtils;

public class ProtocolSpanHelper {
    /**
     * Each link segment starts with its joiner and is empty when the config has no name for that
     * clause. An empty segment causes its span to be skipped below.
     */
    private static String firstLinkText;
    private static String secondLinkText;
    private static String thirdLinkText;
    private static SpannableStringBuilder spannable;
    private static String fullText;


    public static void setProtocolText(Context context, TextView privacyTextView, String name, String clauseName, String separText, String agreementName, String url, String clauseUrl, String separUrl, String agreementUrl, int spanColor, int textColor, View clauseLayout, int privacyOffsetY, int privacyOffsetBottomY, int privacyOffsetStartX, String poLogo) {
        try {
            AuthConfig authConfig = ConfigStore.getInstance(context).getConfig();
            String opName = DeviceUtils.getOperatorName(context);
            String conjunction = "和";
            String comma = "、";
            String note = "、";
            String consentPrefix = "同意";
            String authorizationSuffix = "并授权" + opName + "获取本机号码";

            // If any one of the five texts is configured, all five are taken from the config
            // together, so the unset ones get whatever their getters return rather than the
            // defaults above.
            if (!StringUtils.isEmpty(authConfig.getPrivacyPrefix()) || !StringUtils.isEmpty(authConfig.getFirstClauseJoiner()) || !StringUtils.isEmpty(authConfig.getSecondClauseJoiner()) || !StringUtils.isEmpty(authConfig.getThirdClauseJoiner()) || !StringUtils.isEmpty(authConfig.getPrivacySuffix())) {
                conjunction = authConfig.getFirstClauseJoiner();
                comma = authConfig.getSecondClauseJoiner();
                note = authConfig.getThirdClauseJoiner();
                consentPrefix = authConfig.getPrivacyPrefix();
                authorizationSuffix = authConfig.getPrivacySuffix();
            }

            // With marks hidden, names are inserted bare; otherwise each one is wrapped in 《》,
            // which adds two characters that the span offsets below account for.
            if (authConfig.isClauseMarksHidden()) {
                if (!StringUtils.isNotEmpty(authConfig.getFirstClauseName())) {
                    firstLinkText = "";
                } else {
                    firstLinkText = conjunction + authConfig.getFirstClauseName();
                }
                if (!StringUtils.isNotEmpty(authConfig.getSecondClauseName())) {
                    secondLinkText = "";
                } else {
                    secondLinkText = comma + authConfig.getSecondClauseName();
                }
                if (!StringUtils.isNotEmpty(authConfig.getThirdClauseName())) {
                    thirdLinkText = "";
                } else {
                    thirdLinkText = note + authConfig.getThirdClauseName();
                }


                // E.g. prefix 同意, name A, first clause B with joiner 和, and suffix S give 同意A和BS.
                fullText = consentPrefix + name + firstLinkText + secondLinkText + thirdLinkText + authorizationSuffix;
            } else {
                if (!StringUtils.isNotEmpty(authConfig.getFirstClauseName())) {
                    firstLinkText = "";
                } else {
                    firstLinkText = conjunction + "《" + authConfig.getFirstClauseName() + "》";
                }
                if (!StringUtils.isNotEmpty(authConfig.getSecondClauseName())) {
                    secondLinkText = "";
                } else {
                    secondLinkText = comma + "《" + authConfig.getSecondClauseName() + "》";
                }
                if (!StringUtils.isNotEmpty(authConfig.getThirdClauseName())) {
                    thirdLinkText = "";
                } else {
                    thirdLinkText = note + "《" + authConfig.getThirdClauseName() + "》";
                }
                // E.g. the same values give 同意《A》和《B》S.
                fullText = consentPrefix + "《" + name + "》" + firstLinkText + secondLinkText + thirdLinkText + authorizationSuffix;
            }
            spannable = new SpannableStringBuilder();
            spannable.append(fullText);

            // The spans take their text from the parameters, while the sentence takes clause names
            // from the config. Each parameter must appear in fullText, or indexOf returns -1 and
            // setSpan throws.
            ServiceLinkSpan serviceLinkSpan = new ServiceLinkSpan(name, poLogo, context, url, spanColor);
            PrivacyClickableSpan privacyClickableSpan = new PrivacyClickableSpan(clauseName, poLogo, context, clauseUrl, spanColor);
            PrivacySpan privacySpan = new PrivacySpan(separText, poLogo, context, separUrl, spanColor);
            PrivacyLinkSpan privacyLinkSpan = new PrivacyLinkSpan(agreementName, poLogo, context, agreementUrl, spanColor);

            if (authConfig.isClauseMarksHidden()) {
                // Each later search starts after the previous link, so a clause name that repeats
                // earlier text still lands on its own segment.
                int index1 = fullText.indexOf(name);
                spannable.setSpan(serviceLinkSpan, index1, index1 + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // index2 and index3 stay 0 when their segment is empty, so the next search then
                // starts from the length of the previous link's text instead of after the earlier
                // links.
                int index2 = 0;
                int index3 = 0;
                if (firstLinkText != null) {
                    if (firstLinkText.length() > 0) {
                        index2 = fullText.indexOf(clauseName, index1 + name.length());
                        spannable.setSpan(privacyClickableSpan, index2, index2 + clauseName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (secondLinkText != null) {
                    if (secondLinkText.length() > 0) {
                        index3 = fullText.indexOf(separText, index2 + clauseName.length());
                        spannable.setSpan(privacySpan, index3, index3 + separText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (thirdLinkText != null) {
                    if (thirdLinkText.length() > 0) {
                        int index4 = fullText.indexOf(agreementName, index3 + separText.length());
                        spannable.setSpan(privacyLinkSpan, index4, index4 + agreementName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                // Steps back one character to cover the opening 《 and widens the span by 2 to
                // include both marks. E.g. in 同意《A》, indexOf(A) is 3, so the span covers 2..5,
                // which is 《A》.
                int index1 = fullText.indexOf(name) - 1;
                spannable.setSpan(serviceLinkSpan, index1, index1 + name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index2 = 0;
                int index3 = 0;
                if (firstLinkText != null) {
                    if (firstLinkText.length() > 0) {
                        index2 = fullText.indexOf(clauseName, index1 + name.length()) - 1;
                        spannable.setSpan(privacyClickableSpan, index2, index2 + clauseName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (secondLinkText != null) {
                    if (secondLinkText.length() > 0) {
                        // This search starts at the end of the first span, after its closing
                        // bracket.
                        index3 = fullText.indexOf(separText, index2 + clauseName.length() + 2) - 1;
                        spannable.setSpan(privacySpan, index3, index3 + separText.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (thirdLinkText != null) {
                    if (thirdLinkText.length() > 0) {
                        int index4 = fullText.indexOf(agreementName, index3 + separText.length() + 2) - 1;
                        spannable.setSpan(privacyLinkSpan, index4, index4 + agreementName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // Layout and styling run only after every span is set. Any exception above, such as a
            // negative span start, skips them and is only printed.
            setLayoutMargins(context, clauseLayout, privacyOffsetY, privacyOffsetBottomY, privacyOffsetStartX);
            // LinkMovementMethod routes taps to the clickable spans, and the transparent highlight
            // hides the tint shown while a link is pressed.
            privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTextView.setTextColor(textColor);
            privacyTextView.setHighlightColor(Color.TRANSPARENT);
            // Left alignment is opt-in; by default the sentence is centered.
            if (!authConfig.isPrivacyTextLeftAligned()) {
                privacyTextView.setGravity(Gravity.CENTER);
            } else {
                privacyTextView.setGravity(Gravity.LEFT);
            }
            privacyTextView.setText(spannable);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The shared builder is emptied after each call, whether or not the text was set.
            spannable.clear();
            spannable.clearSpans();
        }
    }

    /**
     * An offset of -1 means unset. Neither offset set pins the view to the bottom, centered, with
     * 40/60 dp side margins. Only X set pins it bottom-left. Only Y set pins it to the top,
     * centered. Both set pins it top-left.
     */
    private static void setLayoutMargins(Context context, View view, float privacyOffsetY, float privacyOffsetBottomY, float privacyOffsetStartX) {
        // 获取原始的 LayoutParams
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // 设置宽高为 wrap_content
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The view must already have layout params. Their size is copied into fresh
        // MarginLayoutParams, so the original object is not edited.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 获取 LayoutParams 的边界参数
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        // 设置margin值
        int offsetY = dpToPx(context, privacyOffsetY);
        int offsetBottomY = dpToPx(context, privacyOffsetBottomY);
        int offsetStartX = dpToPx(context, privacyOffsetStartX);

        // Only the top or bottom margin from this step survives, because the side margins are
        // overwritten after the copy into RelativeLayout params below.
        if (privacyOffsetStartX == -1 && privacyOffsetY == -1) {
            // x轴与y轴都未设置，居下
            marginLayoutParams.setMargins(0, 0, 0, offsetBottomY);
        } else if (privacyOffsetStartX != -1 && privacyOffsetY == -1) {
            // y轴未设置，居下
            marginLayoutParams.setMargins(offsetStartX, 0, 0, offsetBottomY);
        } else if (privacyOffsetStartX == -1 && privacyOffsetY != -1) {
            // x轴未设置，居上
            marginLayoutParams.setMargins(0, offsetY, 0, 0);
        } else if (privacyOffsetStartX != -1 && privacyOffsetY != -1) {
            // 都已设置
            marginLayoutParams.setMargins(offsetStartX, offsetY, 0, 0);
        }

        // 创建 RelativeLayout.LayoutParams 并应用边界参数
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);

        //设置x轴时右边距与左边距一样
        if (privacyOffsetStartX == -1 && privacyOffsetY == -1) {
            // 居下，水平居中
            relativeLayoutParams.leftMargin = ToastUtils.dp2px(context, 40);
            // The unset-X layouts use fixed 40 dp left and 60 dp right margins, whatever the
            // offsets are.
            relativeLayoutParams.rightMargin = ToastUtils.dp2px(context, 60);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (privacyOffsetStartX != -1 && privacyOffsetY == -1) {
            // y轴未设置，居下，靠左
            relativeLayoutParams.leftMargin = ToastUtils.dp2px(context, privacyOffsetStartX);
            // The right margin mirrors the left offset, so wrapped text keeps equal insets, e.g. X
            // = 20 gives 20 dp on each side.
            relativeLayoutParams.rightMargin = ToastUtils.dp2px(context, privacyOffsetStartX);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (privacyOffsetStartX == -1 && privacyOffsetY != -1) {
            // x轴未设置，居上，水平居中
            relativeLayoutParams.leftMargin = ToastUtils.dp2px(context, 40);
            relativeLayoutParams.rightMargin = ToastUtils.dp2px(context, 60);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (privacyOffsetStartX != -1 && privacyOffsetY != -1) {
            // 都已设置
            relativeLayoutParams.leftMargin = ToastUtils.dp2px(context, privacyOffsetStartX);
            relativeLayoutParams.rightMargin = ToastUtils.dp2px(context, privacyOffsetStartX);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Because all four cases are tested, exactly one branch adds rules for any pair of
            // offsets.
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        // 更新 layoutParams
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Rounds to the nearest pixel, e.g. 15 dp at density 2.75 gives 41.25 + 0.5 = 41.75, which is
     * truncated to 41.
     */
    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
