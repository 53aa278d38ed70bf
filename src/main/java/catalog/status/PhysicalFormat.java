/*
 * Classifies physical catalogue formats found in free text, and gives each format a label string
 * resource and an icon drawable. fromText scans a value for the constant texts as substrings and
 * tries MU last, since "MU" occurs inside other names such as MUSICA1 and COMUNIDAD.
 * matchesNonMusic runs the same scan without that fallback. Display code calls getLabelRes or
 * getIconRes on the constant that fromText chooses.
 */
package catalog.status;

import es.velvitro.digcomp.R;

public enum PhysicalFormat {
    /**
     * Declaration order decides fromText results, because the first substring match wins. A longer
     * name that contains a shorter one must come first: MP_MATERIAL_CARTOGRAFICO_MANUSCRITO
     * precedes MP_MATERIAL_CARTOGRAFICO, and VACIADO_ARTICULOS precedes ARTICULOS. Reordering the
     * constants would change which one is returned.
     */
    VACIADO_ARTICULOS ("VACIADO_ARTICULOS"),
    PUBLICACIONES_SERIADAS ("PUBLICACIONES_SERIADAS"),
    FICHEROS_INFORMATICOS ("FICHEROS_INFORMATICOS"),
    MAPAS ("MAPAS"),
    MATERIALES_VISUALES ("MATERIALES_VISUALES"),
    MUSICA1 ("MUSICA1"),
    MU ("MU"),
    MUSICA2 ("MUSICA2"),
    RECURSOS_CONTINUOS ("RECURSOS_CONTINUOS"),
    ARTICULOS ("ARTICULOS"),
    CLASIFICACION ("CLASIFICACION"),
    COMUNIDAD ("COMUNIDAD"),
    BK_MATERIAL_IMPRESO_TEXTUAL ("BK_MATERIAL_IMPRESO_TEXTUAL"),
    CR_EJEMPLARES ("CR_EJEMPLARES"),
    BK_MATERIAL_MANUSCRITO_TEXTUAL ("BK_MATERIAL_MANUSCRITO_TEXTUAL"),
    MP_MATERIAL_CARTOGRAFICO_MANUSCRITO ("MP_MATERIAL_CARTOGRAFICO_MANUSCRITO"),
    MP_MATERIAL_CARTOGRAFICO ("MP_MATERIAL_CARTOGRAFICO"),
    MU_MUSICA_IMPRESA_CON_NOTACION ("MU_MUSICA_IMPRESA_CON_NOTACION"),
    MU_MUSICA_MANUSCRITA ("MU_MUSICA_MANUSCRITA"),
    MU_GRABACION_SONORA_NO_MUSICAL ("MU_GRABACION_SONORA_NO_MUSICAL"),
    VM_MEDIO_PROYECTABLE ("VM_MEDIO_PROYECTABLE"),
    PHYSICAL ("PHYSICAL");


    /**
     * This is the text used both for substring matching and for toString. Here it always equals
     * the constant's name.
     */
    private final String status;

    PhysicalFormat(String status) {
        this.status = status;
    }


    /**
     * Every constant except MU has its own case. MU falls to the default and gets the generic
     * physical-book label.
     */
    public int getLabelRes() {
        switch (this) {
            case PUBLICACIONES_SERIADAS:
                return R.string.PHYSICAL_FORMAT_PUBLICACIONES_SERIADAS;
            case VACIADO_ARTICULOS:
                return R.string.PHYSICAL_FORMAT_VACIADO_ARTICULOS;
            case ARTICULOS:
                return R.string.PHYSICAL_FORMAT_ARTICULOS;
            case RECURSOS_CONTINUOS:
                return R.string.PHYSICAL_FORMAT_RECURSOS_CONTINUOS;
            case CR_EJEMPLARES:
                return R.string.PHYSICAL_FORMAT_CR_EJEMPLARES;
            case MAPAS:
                return R.string.PHYSICAL_FORMAT_MAPAS;
            case MP_MATERIAL_CARTOGRAFICO:
                return R.string.PHYSICAL_FORMAT_MP_MATERIAL_CARTOGRAFICO;
            case MP_MATERIAL_CARTOGRAFICO_MANUSCRITO:
                return R.string.PHYSICAL_FORMAT_MP_MATERIAL_CARTOGRAFICO_MANUSCRITO;
            case MUSICA1:
                return R.string.PHYSICAL_FORMAT_MUSICA1;
            case MUSICA2:
                return R.string.PHYSICAL_FORMAT_MUSICA2;
            case MU_MUSICA_IMPRESA_CON_NOTACION:
                return R.string.PHYSICAL_FORMAT_MU_MUSICA_IMPRESA_CON_NOTACION;
            case MU_MUSICA_MANUSCRITA:
                return R.string.PHYSICAL_FORMAT_MU_MUSICA_MANUSCRITA;
            case MU_GRABACION_SONORA_NO_MUSICAL:
                return R.string.PHYSICAL_FORMAT_MU_GRABACION_SONORA_NO_MUSICAL;
            case VM_MEDIO_PROYECTABLE:
                return R.string.PHYSICAL_FORMAT_VM_MEDIO_PROYECTABLE;
            case FICHEROS_INFORMATICOS:
                return R.string.PHYSICAL_FORMAT_FICHEROS_INFORMATICOS;
            case  MATERIALES_VISUALES:
                return R.string.PHYSICAL_FORMAT_MATERIALES_VISUALES;
            case PHYSICAL:
                return R.string.PHYSICAL_FORMAT_PHYSICAL;
            case BK_MATERIAL_IMPRESO_TEXTUAL:
                return R.string.PHYSICAL_FORMAT_BK_MATERIAL_IMPRESO_TEXTUAL;
            case BK_MATERIAL_MANUSCRITO_TEXTUAL:
                return R.string.PHYSICAL_FORMAT_BK_MATERIAL_MANUSCRITO_TEXTUAL;
            case CLASIFICACION:
                return R.string.PHYSICAL_FORMAT_CLASIFICACION;
            case COMUNIDAD:
                return R.string.PHYSICAL_FORMAT_COMUNIDAD;
            default:
                return R.string.REUSABLE_KEY_PHYSICAL_BOOK;
        }
    }

    /**
     * Groups formats into icon families. Book is also the default branch, so PHYSICAL,
     * CLASIFICACION and COMUNIDAD, which have no case of their own, get the book icon as well.
     */
    public int getIconRes() {
        switch (this) {
            case BK_MATERIAL_IMPRESO_TEXTUAL:
            case BK_MATERIAL_MANUSCRITO_TEXTUAL:
            default:
                return R.drawable.i_format_02_book_24;
            case PUBLICACIONES_SERIADAS:
            case VACIADO_ARTICULOS:
            case ARTICULOS:
            case RECURSOS_CONTINUOS:
            case CR_EJEMPLARES:
                return R.drawable.i_format_02_magazine_24;
            case MAPAS:
            case MP_MATERIAL_CARTOGRAFICO:
            case MP_MATERIAL_CARTOGRAFICO_MANUSCRITO:
                return R.drawable.i_format_02_map_24;
            case MU:
            case MUSICA1:
            case MUSICA2:
            case MU_MUSICA_IMPRESA_CON_NOTACION:
            case MU_MUSICA_MANUSCRITA:
            case MU_GRABACION_SONORA_NO_MUSICAL:
                return R.drawable.i_format_02_music_24;
            case VM_MEDIO_PROYECTABLE:
                return R.drawable.i_format_02_video_24;
            case FICHEROS_INFORMATICOS:
                return R.drawable.i_format_02_software_24;
            case MATERIALES_VISUALES:
                return R.drawable.i_format_02_image_24;
        }
    }

    /**
     * Matching is by substring in declaration order, and the first match wins, except that MU is
     * tried only after every other constant. For example "MU_MUSICA_MANUSCRITA" returns
     * MU_MUSICA_MANUSCRITA, not MU. A text with no match gives PHYSICAL. A null value throws
     * NullPointerException.
     */
    public static PhysicalFormat fromText(String value){
        for (PhysicalFormat status: values()){
            if(status != MU && value.contains(status.toString())){
                return status;
            }
        }
        // This is reached only when no other constant's text occurs in the value. For example "MU"
        // alone returns MU, while "XYZ" falls through to PHYSICAL.
        if(value.contains(MU.toString())){
            return MU;
        }
        return PHYSICAL;
    }

    /**
     * Runs the same scan as fromText but without the MU fallback. It is true when the text of any
     * constant other than MU occurs in the value. So "PHYSICAL" gives true and "MU" alone gives
     * false. A null value throws NullPointerException on the first contains call.
     */
    public static boolean matchesNonMusic(String value){
        for (PhysicalFormat status: values()){
            if(status != MU && value.contains(status.toString())){
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return status;
    }
}
