/*
 * Supplies a fixed catalogue of font families, each paired with a category string, plus two
 * helpers that derive a web stylesheet URL and a preview image path from a family name. The
 * catalogue is built once, during class initialisation, by a private static helper that walks a
 * table of name/category rows in order and wraps each row in a FontInfo. Every call to
 * getBuiltinFonts returns that same list object, whichever FontLoader instance it is called on.
 * Both name helpers take the family name as given and rewrite only its spaces: to plus signs for
 * the URL and to underscores for the file path.
 */
package com.dorrarel.wordcloudstudio.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no per-instance fields: the list lives in a static field, so every instance sees the same
 * catalogue. getPreviewAssetPath is static and can be called without creating an instance.
 */
public class FontLoader {

    /**
     * Filled by running buildFontList exactly once, when the JVM initialises this class. The JVM
     * runs that initialisation a single time per class loader and makes other threads wait until
     * it has finished. If building the list throws, for example because a table row has fewer than
     * two elements, the error surfaces as an ExceptionInInitializerError and the class cannot be
     * used afterwards.
     */
    private static final List<FontInfo> BUILTIN_FONTS = buildFontList();

    /**
     * Returns the shared list itself, in the same order as the rows of the table in buildFontList.
     * Because callers receive this very object, any change made through the returned reference
     * changes the catalogue seen by every later caller.
     */
    public List<FontInfo> getBuiltinFonts() {
        return BUILTIN_FONTS;
    }

    public String getFontCssImport(String family) {
        return "https://fonts.googleapis.com/css2?family="
                + family.replace(" ", "+")
                + ":wght@400;700&display=swap";
    }

    /**
     * Maps a family name to a relative image path under font_previews, replacing each space with
     * an underscore and appending .png. For example, "Playfair Display SC" becomes
     * font_previews/Playfair_Display_SC.png and "Slabo 27px" becomes font_previews/Slabo_27px.png.
     * The path has no leading slash, and a null name throws NullPointerException at the replace
     * call.
     */
    public static String getPreviewAssetPath(String family) {
        return "font_previews/" + family.replace(" ", "_") + ".png";
    }

    /**
     * Called only from the initialiser of BUILTIN_FONTS, so it runs once per class initialisation
     * and its result becomes the shared catalogue.
     */
    private static List<FontInfo> buildFontList() {
        List<FontInfo> fonts = new ArrayList<>();

        // Each row must hold at least two strings: index 0 is the family name and index 1 is its
        // category. The categories written here are sans-serif, serif, display, handwriting and
        // monospace. The name is also the text that getFontCssImport and getPreviewAssetPath
        // rewrite, so its exact spacing decides both the URL and the preview file name. Nothing
        // checks for repeated names, so a repeated row would show up twice in the list.
        String[][] data = {
                {"Roboto", "sans-serif"}, {"Open Sans", "sans-serif"}, {"Lato", "sans-serif"},
                {"Montserrat", "sans-serif"}, {"Oswald", "sans-serif"}, {"Raleway", "sans-serif"},
                {"PT Sans", "sans-serif"}, {"Ubuntu", "sans-serif"}, {"Roboto Condensed", "sans-serif"},
                {"Playfair Display", "serif"}, {"Merriweather", "serif"}, {"PT Serif", "serif"}, {"Lora", "serif"},
                {"Noto Sans", "sans-serif"}, {"Poppins", "sans-serif"}, {"Nunito", "sans-serif"},
                {"Inter", "sans-serif"}, {"Rubik", "sans-serif"}, {"Work Sans", "sans-serif"},
                {"Quicksand", "sans-serif"}, {"Fira Sans", "sans-serif"}, {"Josefin Sans", "sans-serif"},
                {"Mukta", "sans-serif"}, {"Arimo", "sans-serif"}, {"Titillium Web", "sans-serif"},
                {"Barlow", "sans-serif"}, {"DM Sans", "sans-serif"}, {"Karla", "sans-serif"},
                {"Libre Franklin", "sans-serif"}, {"Mulish", "sans-serif"}, {"Prompt", "sans-serif"},
                {"Catamaran", "sans-serif"}, {"Asap", "sans-serif"}, {"Abel", "sans-serif"}, {"Signika", "sans-serif"},
                {"Hind Siliguri", "sans-serif"}, {"Saira", "sans-serif"}, {"Comfortaa", "display"},
                {"Teko", "sans-serif"}, {"Rajdhani", "sans-serif"}, {"Zilla Slab", "serif"},
                {"Space Mono", "monospace"}, {"Anton", "sans-serif"}, {"Bebas Neue", "display"},
                {"Archivo", "sans-serif"}, {"Crimson Text", "serif"}, {"Abril Fatface", "display"},
                {"Alfa Slab One", "display"}, {"Pacifico", "handwriting"}, {"Dancing Script", "handwriting"},
                {"Caveat", "handwriting"}, {"Shadows Into Light", "handwriting"}, {"Permanent Marker", "handwriting"},
                {"Righteous", "display"}, {"Lobster", "display"}, {"Fredoka One", "display"},
                {"Lobster Two", "display"}, {"Satisfy", "handwriting"}, {"Cookie", "handwriting"},
                {"Great Vibes", "handwriting"}, {"Sacramento", "handwriting"}, {"Tangerine", "handwriting"},
                {"Parisienne", "handwriting"}, {"Alex Brush", "handwriting"}, {"Allura", "handwriting"},
                {"Amatic SC", "handwriting"}, {"Kaushan Script", "handwriting"}, {"EB Garamond", "serif"},
                {"Cormorant Garamond", "serif"}, {"Libre Baskerville", "serif"}, {"Old Standard TT", "serif"},
                {"Bitter", "serif"}, {"Prata", "serif"}, {"Cardo", "serif"}, {"Cinzel", "serif"}, {"Domine", "serif"},
                {"Neuton", "serif"}, {"Playfair Display SC", "serif"}, {"Sorts Mill Goudy", "serif"},
                {"Spectral", "serif"}, {"Vollkorn", "serif"}, {"Nanum Gothic", "sans-serif"}, {"Noto Serif", "serif"},
                {"Noto Sans SC", "sans-serif"}, {"Noto Serif SC", "serif"}, {"ZCOOL XiaoWei", "serif"},
                {"Ma Shan Zheng", "handwriting"}, {"Long Cang", "handwriting"}, {"ZCOOL QingKe HuangYou", "display"},
                {"Noto Sans JP", "sans-serif"}, {"Noto Serif JP", "serif"}, {"M PLUS Rounded 1c", "sans-serif"},
                {"Kosugi Maru", "sans-serif"}, {"Sawarabi Gothic", "sans-serif"}, {"Hi Melody", "handwriting"},
                {"Noto Sans KR", "sans-serif"}, {"Noto Serif KR", "serif"}, {"Black Han Sans", "sans-serif"},
                {"Do Hyeon", "sans-serif"}, {"Gothic A1", "sans-serif"}, {"Nanum Pen Script", "handwriting"},
                {"Jua", "sans-serif"}, {"Gamja Flower", "handwriting"}, {"Cairo", "sans-serif"},
                {"Tajawal", "sans-serif"}, {"El Messiri", "sans-serif"}, {"Changa", "sans-serif"}, {"Amiri", "serif"},
                {"Scheherazade New", "serif"}, {"Almarai", "sans-serif"}, {"Readex Pro", "sans-serif"},
                {"Kanit", "sans-serif"}, {"Sarabun", "sans-serif"}, {"Athiti", "sans-serif"}, {"Mitr", "sans-serif"},
                {"Itim", "handwriting"}, {"Source Sans Pro", "sans-serif"}, {"Source Serif Pro", "serif"},
                {"Source Code Pro", "monospace"}, {"Fira Code", "monospace"}, {"JetBrains Mono", "monospace"},
                {"IBM Plex Mono", "monospace"}, {"Inconsolata", "monospace"}, {"Red Hat Mono", "monospace"},
                {"Cutive Mono", "monospace"}, {"Oxygen Mono", "monospace"}, {"Roboto Mono", "monospace"},
                {"Share Tech Mono", "monospace"}, {"Nova Mono", "monospace"}, {"PT Mono", "monospace"},
                {"Ubuntu Mono", "monospace"}, {"Mada", "sans-serif"}, {"Markazi Text", "serif"}, {"Lateef", "serif"},
                {"Noto Kufi Arabic", "sans-serif"}, {"Baloo 2", "display"}, {"Baloo Bhai 2", "display"},
                {"Noto Sans Hebrew", "sans-serif"}, {"Assistant", "sans-serif"}, {"Heebo", "sans-serif"},
                {"Secular One", "sans-serif"}, {"Alef", "sans-serif"}, {"Varela Round", "sans-serif"},
                {"Quattrocento Sans", "sans-serif"}, {"Quattrocento", "serif"}, {"Alegreya Sans", "sans-serif"},
                {"Alegreya", "serif"}, {"Exo 2", "sans-serif"}, {"Orbitron", "sans-serif"}, {"Russo One", "sans-serif"},
                {"Chakra Petch", "sans-serif"}, {"Monoton", "display"}, {"Press Start 2P", "display"},
                {"VT323", "monospace"}, {"Creepster", "display"}, {"Special Elite", "display"},
                {"Rock Salt", "handwriting"}, {"Gloria Hallelujah", "handwriting"},
                {"Nothing You Could Do", "handwriting"}, {"Indie Flower", "handwriting"},
                {"Homemade Apple", "handwriting"}, {"Send Flowers", "handwriting"}, {"Reenie Beanie", "handwriting"},
                {"Schoolbell", "handwriting"}, {"Waiting for the Sunrise", "handwriting"},
                {"Covered By Your Grace", "handwriting"}, {"Coming Soon", "handwriting"},
                {"Patrick Hand", "handwriting"}, {"Architects Daughter", "handwriting"}, {"Courgette", "handwriting"},
                {"Yellowtail", "handwriting"}, {"Bungee", "display"}, {"Bungee Shade", "display"},
                {"Codystar", "display"}, {"Faster One", "display"}, {"Racing Sans One", "display"},
                {"Graduate", "display"}, {"Staatliches", "display"}, {"Limelight", "display"},
                {"Poiret One", "display"}, {"Passion One", "sans-serif"}, {"Paytone One", "sans-serif"},
                {"Squada One", "display"}, {"Lilita One", "display"}, {"Fugaz One", "display"},
                {"Black Ops One", "display"}, {"Bowlby One SC", "display"}, {"Luckiest Guy", "display"},
                {"Chewy", "display"}, {"Bangers", "display"}, {"Rammetto One", "display"}, {"Modak", "display"},
                {"Concert One", "display"}, {"Sigmar One", "display"}, {"Questrial", "sans-serif"},
                {"Urbanist", "sans-serif"}, {"Manrope", "sans-serif"}, {"Lexend", "sans-serif"},
                {"Golos Text", "sans-serif"}, {"Commissioner", "sans-serif"}, {"Jost", "sans-serif"},
                {"Plus Jakarta Sans", "sans-serif"}, {"Be Vietnam Pro", "sans-serif"}, {"Epilogue", "sans-serif"},
                {"Sora", "sans-serif"}, {"Outfit", "sans-serif"}, {"Sen", "sans-serif"}, {"Albert Sans", "sans-serif"},
                {"Figtree", "sans-serif"}, {"Cabin", "sans-serif"}, {"Yanone Kaffeesatz", "sans-serif"},
                {"Cuprum", "sans-serif"}, {"Didact Gothic", "sans-serif"}, {"News Cycle", "sans-serif"},
                {"Maven Pro", "sans-serif"}, {"Nunito Sans", "sans-serif"}, {"Encode Sans", "sans-serif"},
                {"M PLUS 1", "sans-serif"}, {"Yantramanav", "sans-serif"}, {"Hind Madurai", "sans-serif"},
                {"Hind Vadodara", "sans-serif"}, {"Martel Sans", "sans-serif"}, {"Tenor Sans", "sans-serif"},
                {"Gudea", "sans-serif"}, {"Actor", "sans-serif"}, {"Hammersmith One", "sans-serif"},
                {"Armata", "sans-serif"}, {"Basic", "sans-serif"}, {"Cantarell", "sans-serif"}, {"Dosis", "sans-serif"},
                {"Rosario", "sans-serif"}, {"Rambla", "sans-serif"}, {"Average Sans", "sans-serif"},
                {"Voltaire", "sans-serif"}, {"Scada", "sans-serif"}, {"Sintony", "sans-serif"}, {"Telex", "sans-serif"},
                {"Magra", "sans-serif"}, {"Andika", "sans-serif"}, {"Belleza", "sans-serif"},
                {"Wix Madefor Text", "sans-serif"}, {"Gabarito", "sans-serif"}, {"Onest", "sans-serif"},
                {"Ysabeau", "sans-serif"}, {"Noto Sans Display", "sans-serif"}, {"Victor Mono", "monospace"},
                {"Cascadia Code", "monospace"}, {"Fira Mono", "monospace"}, {"DM Mono", "monospace"},
                {"Major Mono Display", "monospace"}, {"Nanum Gothic Coding", "monospace"}, {"Syne Mono", "monospace"},
                {"Xanh Mono", "monospace"}, {"Fragment Mono", "monospace"}, {"Bodoni Moda", "serif"},
                {"Fraunces", "serif"}, {"Literata", "serif"}, {"Petrona", "serif"}, {"Newsreader", "serif"},
                {"Besley", "serif"}, {"Caudex", "serif"}, {"IM Fell English", "serif"}, {"Lusitana", "serif"},
                {"Marcellus", "serif"}, {"Ovo", "serif"}, {"Radley", "serif"}, {"Esteban", "serif"},
                {"Glegoo", "serif"}, {"Copse", "serif"}, {"Ultra", "serif"}, {"Stoke", "serif"}, {"Rufina", "serif"},
                {"Alice", "serif"}, {"Ramaraja", "serif"}, {"Gravitas One", "display"}, {"Coustard", "serif"},
                {"Judson", "serif"}, {"Vidaloka", "serif"}, {"Adamina", "serif"}, {"Artifika", "serif"},
                {"Halant", "serif"}, {"Proza Libre", "sans-serif"}, {"Charis SIL", "serif"}, {"Gentium Plus", "serif"},
                {"Slabo 27px", "serif"}, {"Slabo 13px", "serif"}, {"Arvo", "serif"}, {"Bree Serif", "serif"},
                {"Crete Round", "serif"}, {"Patua One", "display"}, {"Acme", "sans-serif"}, {"Aleo", "serif"},
                {"Enriqueta", "serif"}, {"Port Lligat Slab", "serif"}, {"Rokkitt", "serif"}, {"Buenard", "serif"},
                {"Faustina", "serif"}, {"Gelasio", "serif"}, {"Gilda Display", "serif"}, {"Headland One", "serif"},
                {"Hedvig Letters Serif", "serif"}, {"Habibi", "serif"}, {"Kaisei HarunoUmi", "serif"},
                {"Kaisei Opti", "sans-serif"}, {"Kaisei Decol", "serif"}, {"Kaisei Tokumin", "serif"},
                {"Yuji Syuku", "serif"}, {"Yusei Magic", "sans-serif"}, {"Delius", "handwriting"},
                {"The Girl Next Door", "handwriting"}, {"Walter Turncoat", "handwriting"},
                {"Just Another Hand", "handwriting"}, {"Pangolin", "handwriting"}, {"Gochi Hand", "handwriting"},
                {"Sue Ellen Francisco", "handwriting"}, {"Crafty Girls", "handwriting"},
                {"Calligraffitti", "handwriting"}, {"Annie Use Your Telescope", "handwriting"}, {"Arial", "sans-serif"},
                {"Verdana", "sans-serif"}, {"Georgia", "serif"}, {"Times New Roman", "serif"},
                {"Courier New", "monospace"}, {"Trebuchet MS", "sans-serif"}, {"Impact", "sans-serif"},
                {"Comic Sans MS", "handwriting"}, {"Helvetica", "sans-serif"}, {"Tahoma", "sans-serif"},
                {"Palatino Linotype", "serif"}, {"Lucida Console", "monospace"}, {"Gill Sans", "sans-serif"},
                {"Futura", "sans-serif"}, {"Optima", "sans-serif"}, {"Cambria", "serif"}, {"Calibri", "sans-serif"},
                {"Consolas", "monospace"}, {"Segoe UI", "sans-serif"}, {"Franklin Gothic Medium", "sans-serif"},
                {"Rockwell", "serif"}, {"Book Antiqua", "serif"}, {"Bookman Old Style", "serif"},
                {"Century Gothic", "sans-serif"}, {"Perpetua", "serif"}, {"Glacial Indifference", "sans-serif"},
                {"Bodoni", "serif"}, {"Eurostile", "sans-serif"}, {"Avant Garde", "sans-serif"}, {"Charter", "serif"},
                {"Cooper Black", "serif"}, {"American Typewriter", "serif"}, {"Baskerville", "serif"},
                {"Bell MT", "serif"}, {"Calisto MT", "serif"}, {"Garamond", "serif"}, {"Goudy Old Style", "serif"},
                {"Lucida Bright", "serif"}, {"Century Schoolbook", "serif"}, {"Copperplate", "serif"},
                {"Didot", "serif"}, {"Gibson", "sans-serif"}, {"Brandon Grotesque", "sans-serif"},
                {"Museo Sans", "sans-serif"}, {"Myriad Pro", "sans-serif"}, {"Proxima Nova", "sans-serif"},
                {"Avenir", "sans-serif"}, {"Circular", "sans-serif"}, {"Gotham", "sans-serif"},
                {"Sailec", "sans-serif"}, {"Graphik", "sans-serif"}, {"Akzidenz-Grotesk", "sans-serif"},
                {"Univers", "sans-serif"}, {"Apoc", "display"}, {"ABC Diatype", "sans-serif"},
                {"Thicccboi", "sans-serif"}, {"Clash Display", "sans-serif"}, {"Satoshi", "sans-serif"},
                {"Ranade", "serif"}, {"Chillax", "sans-serif"}, {"Supreme", "sans-serif"}, {"Archia", "sans-serif"},
                {"Boxing", "sans-serif"}, {"Sentient", "serif"}, {"Neco", "serif"}, {"Melodrama", "serif"},
                {"Switzer", "sans-serif"}, {"Tanker", "sans-serif"}, {"Stardom", "serif"}, {"Zodiak", "serif"},
                {"Clash Grotesk", "sans-serif"}, {"General Sans", "sans-serif"}, {"Boska", "serif"},
                {"Excon", "sans-serif"}, {"Amulya", "sans-serif"}, {"Kola", "sans-serif"}, {"Array", "sans-serif"},
                {"Pally", "sans-serif"}, {"Synonym", "sans-serif"}, {"Rochester", "serif"}, {"Quincy CF", "serif"},
                {"Aeonik", "sans-serif"}, {"Integral CF", "sans-serif"}, {"Cabinet Grotesk", "sans-serif"},
                {"Technor", "sans-serif"}, {"Khand", "sans-serif"}, {"Blushing Rose", "handwriting"}
        };

        // Walks the rows in table order, so the position of a font in the returned list matches
        // its position here. Each row becomes one FontInfo built with the name first and the
        // category second. A row shorter than two elements throws ArrayIndexOutOfBoundsException
        // here, and any elements beyond the second are ignored.
        for (String[] entry : data) {
            fonts.add(new FontInfo(entry[0], entry[1]));
        }
        // The list holds one entry per table row, so its size equals the number of rows. Callers
        // receive this list directly, so the order and contents above are exactly what
        // getBuiltinFonts returns.
        return fonts;
    }
}
