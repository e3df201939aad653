/*
 * Shows a WebView dialog whose page is a body fragment wrapped in a shared style sheet, with
 * script that reports choices through a JavaScript bridge named Android. The static factories
 * build bodies for a background color grid, an image size list and a palette list. A bridge call
 * to onResult runs the callback on the main thread and then dismisses the dialog, while onClose
 * only dismisses. The callback gets a key naming the picker and two integers whose meaning depends
 * on that key.
 */
package com.dorrarel.wordcloudstudio.ui.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

public class OdDialogFragment extends DialogFragment {

    public interface OnOdCallback {
        /**
         * The factory pages send color with the value and 0, size with width and height, and
         * palette with the index and 0.
         */
        void onResult(String key, int intVal, int extra);
    }

    /**
     * Inserted into the body as is, so any markup or script it carries runs in the WebView.
     */
    private String htmlContent;

    private OnOdCallback callback;

    /**
     * The system recreates the dialog with this one (after a rotation, say): it has no page and no
     * callback.
     */
    public OdDialogFragment() {
        this("", null);
    }

    public OdDialogFragment(String html, OnOdCallback cb) {
        this.htmlContent = html;
        this.callback = cb;
    }

    /**
     * Height is a fixed 520dp; the width comes from the window size set in onStart.
     */
    @Override public View onCreateView(LayoutInflater inf, ViewGroup c, Bundle s) {
        WebView wv = new WebView(requireContext());
        wv.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dp(520)));
        wv.setBackgroundColor(Color.parseColor("#FAFAF7"));

        WebSettings ws = wv.getSettings();
        // Every factory page draws its choices with script and wires its buttons through onclick,
        // so without JavaScript nothing could be picked.
        ws.setJavaScriptEnabled(true);

        // Methods marked JavascriptInterface are called on a WebView background thread, so each
        // one posts its work with runOnUiThread before touching the callback or the dialog.
        wv.addJavascriptInterface(new Object() {
            @JavascriptInterface public void onResult(String key, int a, int b) {
                requireActivity().runOnUiThread(() -> {
                    if (callback != null) callback.onResult(key, a, b);
                    // Dismissing after every result means a single pick closes the dialog,
                    // including adding a custom size.
                    dismiss();
                });
            }
            @JavascriptInterface public void onClose() {
                requireActivity().runOnUiThread(() -> dismiss());
            }
        }, "Android");

        // Setting a WebViewClient keeps any navigation inside this WebView instead of handing it
        // to a browser app.
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient());

        // The viewport meta fixes the scale at 1 and disables zoom; OD_CSS goes in the head so
        // every factory body shares classes such as row, card, swatch and grid.
        String doc = "<!DOCTYPE html><html><head>"
                + "<meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no'>"
                + OD_CSS + "</head>"
                + "<body>" + htmlContent + "</body></html>";

        // With a null base URL the page loads as about:blank, which is enough because all its
        // style and script are inline.
        wv.loadDataWithBaseURL(null, doc, "text/html", "UTF-8", null);
        return wv;
    }

    /**
     * The window is sized in onStart because the dialog window exists by then: 340dp wide, with
     * height following the content.
     */
    @Override public void onStart() {
        super.onStart();
        Window w = getDialog().getWindow();
        if (w != null) {
            w.setLayout(dp(340), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Pixel conversion truncates toward zero; for example, 340 at density 1.5 gives 510.
     */
    private int dp(int d) {
        return (int)(d * getResources().getDisplayMetrics().density);
    }

    // ── Factory methods ──

    private static final String OD_CSS = "<style>:root{--bg:#fafaf7;--surface:#fff;--fg:#1a1916;--muted:#6b6964;--border:#e8e5df;--accent:#2196F3;--success:#4CAF50;--warn:#FF9800;--purple:#9C27B0}*{box-sizing:border-box;margin:0;padding:0}"
            + "body{font:-apple-system,BlinkMacSystemFont,sans-serif;font-size:16px;background:var(--bg);color:var(--fg);padding:16px;-webkit-font-smoothing:antialiased}"
            + "h2{font-size:20px;font-weight:600;margin-bottom:12px}"
            + ".row{display:flex;align-items:center;justify-content:space-between;padding:10px 12px;background:var(--surface);border:1px solid var(--border);border-radius:8px;margin-bottom:6px;cursor:pointer;font-size:15px;transition:all 0.15s}"
            + ".row:active,.card:active{transform:scale(0.98)}.row.sel,.card.sel{border-color:var(--warn);background:#fff8e8}"
            + ".meta{font-size:12px;color:var(--muted)}"
            + "button{padding:10px 18px;border-radius:8px;border:0;font:inherit;font-size:14px;font-weight:500;cursor:pointer;transition:all 0.15s}"
            + "button:active{transform:translateY(1px)}.btn-primary{background:var(--accent);color:#fff}.btn-secondary{background:var(--surface);border:1px solid var(--border);color:var(--fg)}"
            + ".actions{display:flex;gap:8px;margin-top:12px;justify-content:flex-end}"
            + ".grid{display:grid;gap:6px}.grid.cols6{grid-template-columns:repeat(6,1fr);max-width:320px;margin-bottom:12px}"
            + ".grid.cols2{grid-template-columns:repeat(2,1fr);gap:8px}"
            + ".swatch{aspect-ratio:1;border-radius:50%;border:2px solid var(--border);cursor:pointer;transition:all 0.15s}"
            + ".swatch:active{transform:scale(0.95)}.swatch.sel{border-color:var(--warn);border-width:3px}"
            + ".card{padding:12px;background:var(--surface);border:1px solid var(--border);border-radius:10px;cursor:pointer;text-align:center;transition:all 0.15s}"
            + ".dots{display:flex;justify-content:center;gap:4px;margin-bottom:8px}.dot{width:16px;height:16px;border-radius:50%}"
            + ".name{font-size:13px;font-weight:500}"
            + ".add-row{display:flex;gap:8px;margin-top:12px}"
            + ".add-row input{flex:1;padding:10px;border:1px solid var(--border);border-radius:8px;font:inherit;font-size:14px;background:var(--surface)}"
            + ".add-row input:focus{outline:none;border-color:var(--accent)}"
            + ".add-row .tag{max-width:80px}"
            + ".slider-row{display:flex;align-items:center;gap:12px;margin-bottom:8px}"
            + ".slider-row input[type=range]{flex:1}</style>";

    /**
     * Writes 54 swatches with document.write while the page is parsed, so they land inside the
     * six-column grid div. currentColor is spliced into the script as a decimal literal and
     * compared with each entry to mark one as selected. Concatenating a number prints it in
     * decimal, so 0xFFFFFF gets onclick Android.onResult('color',16777215,0); the Java \\' becomes
     * \' in the script and a plain quote in the attribute.
     */
    public static OdDialogFragment colorPicker(int currentColor, OnOdCallback cb) {
        String hex = String.format("#%06X", (0xFFFFFF & currentColor));
        String html = "<h2>Background Color</h2>"
                + "<div class='grid cols6'><script>"
                + "var colors=[0xFFFFFF,0xF0F0F0,0xE0E0E0,0xD0D0D0,0xC0C0C0,0xA0A0A0,"
                + "0xFFE0E0,0xFFC0C0,0xFF8080,0xFF6060,0xFF4040,0xE04040,"
                + "0xFFE8C0,0xFFD080,0xFFC040,0xFFA000,0xFF8C00,0xE07800,"
                + "0xFFF0C0,0xFFE080,0xFFD000,0xFFC000,0xE0A800,0xC09000,"
                + "0xE0FFE0,0xC0FFC0,0x80FF80,0x40C040,0x20A020,0x108010,"
                + "0xE0F0FF,0xC0E0FF,0x80C0FF,0x40A0FF,0x2080FF,0x1060E0,"
                + "0xFFE0FF,0xFFC0FF,0xFF80FF,0xFF40FF,0xE020E0,0xC010C0,"
                + "0xF5F5DC,0xF5DEB3,0xDEB887,0xD2A060,0xC08040,0xA06020,"
                + "0xE6E6FA,0xD0D0F0,0xB0B0E0,0x8080D0,0x6060C0,0x4040A0];"
                + "function hex(c){return '#'+('000000'+(c&0xFFFFFF).toString(16)).slice(-6)}"
                + "colors.forEach(function(c,i){"
                + "  document.write('<div class=\"swatch'+(c==="+currentColor+"?' sel':'')+'\" "
                + "style=\"background:'+hex(c)+'\" "
                + "onclick=\"Android.onResult(\\'color\\','+c+',0)\"></div>');});"
                + "</script></div>"
                + "<div class='actions'>"
                + "<button class='btn-secondary' onclick='Android.onClose()'>Done</button>"
                + "</div>";
        return new OdDialogFragment(html, cb);
    }

    /**
     * Lists eight presets with the one found by findSizeIndex highlighted, and render rebuilds the
     * whole list whenever sel changes. pick(5) sends size, 1920 and 1080. In add, the unary plus
     * turns each field into a number, so an empty field or 0 is falsy and nothing is added.
     * Otherwise the size is appended with its tag, or custom, then selected and reported.
     */
    public static OdDialogFragment sizeSelector(int curW, int curH, OnOdCallback cb) {
        String html = "<h2>Image Size</h2>"
                + "<div id='list'></div>"
                + "<div class='add-row'>"
                + "<input id='w' type='number' placeholder='W'>"
                + "<input id='h' type='number' placeholder='H'>"
                + "<input id='tag' class='tag' placeholder='Tag'>"
                + "<button class='btn-primary' onclick='add()'>\uff0b</button>"
                + "</div>"
                + "<div class='actions'>"
                + "<button class='btn-secondary' onclick='Android.onClose()'>Close</button>"
                + "</div>"
                + "<script>"
                + "var sizes=[{w:512,h:512,t:'Square'},{w:800,h:800,t:'Square'},{w:1024,h:1024,t:'Square'},{w:1536,h:1536,t:'Square'},{w:2048,h:2048,t:'Square'},{w:1920,h:1080,t:'16:9'},{w:2560,h:1440,t:'QHD'},{w:3840,h:2160,t:'4K'}];"
                + "var sel="+findSizeIndex(curW, curH)+";"
                + "function render(){var h='';sizes.forEach(function(s,i){h+='<div class=\"row'+(i===sel?' sel':'')+'\" onclick=\"pick('+i+')\"><span style=\"font-weight:600\">'+s.w+' &times; '+s.h+'</span><span class=\"meta\">'+s.t+'</span></div>'});document.getElementById('list').innerHTML=h}"
                + "function pick(i){sel=i;render();Android.onResult('size',sizes[i].w,sizes[i].h)}"
                + "function add(){var w=+document.getElementById('w').value,h=+document.getElementById('h').value;"
                + "if(w&&h){sizes.push({w:w,h:h,t:document.getElementById('tag').value||'custom'});sel=sizes.length-1;render();"
                + "Android.onResult('size',w,h)}}"
                + "render()</script>";
        return new OdDialogFragment(html, cb);
    }

    /**
     * The presets must keep the same order as the sizes array in the page script, since the index
     * becomes sel there. 1920×1080 returns 5, while an unknown size such as 1000×700 falls back to
     * 0 and highlights 512×512.
     */
    private static int findSizeIndex(int w, int h) {
        int[][] sizes = {{512,512},{800,800},{1024,1024},{1536,1536},{2048,2048},{1920,1080},{2560,1440},{3840,2160}};
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i][0] == w && sizes[i][1] == h) return i;
        }
        return 0;
    }

    /**
     * Writes ten palette cards with document.write while the page loads, so they appear inside the
     * two-column grid. Index 0, Random, has no colors and shows five placeholder dots instead.
     * currentIdx is spliced in unchecked as sel, and an index outside 0 to 9 marks no card. pick
     * reports the index with key palette, after which the bridge closes the dialog.
     */
    public static OdDialogFragment paletteSelector(int currentIdx, OnOdCallback cb) {
        String js = "var palettes=["
                + "{n:'Random',c:[]},"
                + "{n:'Ocean',c:['#0077B6','#00B4D8','#90E0EF','#023E8A','#48CAE4']},"
                + "{n:'Forest',c:['#2D6A4F','#40916C','#52B788','#95D5B2','#D8F3DC']},"
                + "{n:'Sunset',c:['#FF6B35','#F7C59F','#EFEFB5','#004E89','#1A659E']},"
                + "{n:'Neon',c:['#FF006E','#FB5607','#FFBE0B','#8338EC','#3A86FF']},"
                + "{n:'Pastel',c:['#FFB3BA','#BAFFC9','#BAE1FF','#FFFFBA','#E8BAFF']},"
                + "{n:'Warm',c:['#E63946','#F4A261','#E76F51','#F1FAEE','#D90429']},"
                + "{n:'Cool',c:['#118AB2','#06D6A0','#EF476F','#FFD166','#073B4C']},"
                + "{n:'Vintage',c:['#6F42C1','#E83E8C','#FD7E14','#20C997','#0DCAF0']},"
                + "{n:'Mono',c:['#212529','#495057','#6C757D','#ADB5BD','#DEE2E6']}];"
                + "var sel="+currentIdx+";"
                + "function render(){var h='';palettes.forEach(function(p,i){"
                + "var dots=p.c.length?p.c.map(function(c){return'<span class=\"dot\" style=\"background:'+c+'\"></span>'}).join('')"
                + ":'<span class=\"dot\" style=\"background:#CCC\"></span><span class=\"dot\" style=\"background:#AAA\"></span><span class=\"dot\" style=\"background:#888\"></span><span class=\"dot\" style=\"background:#666\"></span><span class=\"dot\" style=\"background:#444\"></span>';"
                + "h+='<div class=\"card'+(i===sel?' sel':'')+'\" onclick=\"pick('+i+')\"><div class=\"dots\">'+dots+'</div><div class=\"name\">'+p.n+'</div></div>'});"
                + "document.write(h)}"
                + "function pick(i){sel=i;Android.onResult('palette',i,0)}"
                + "render()";
        // The script sits inside the grid div so the cards written by render become its children.
        String html = "<h2>Color Palette</h2>"
                + "<div class='grid cols2'><script>"
                + js
                + "</script></div>"
                + "<div class='actions'>"
                + "<button class='btn-secondary' onclick='Android.onClose()'>Done</button>"
                + "</div>";
        return new OdDialogFragment(html, cb);
    }
}
