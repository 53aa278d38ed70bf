/*
 * Lists the registration form fields, each with a fixed number, and turns a field into a display
 * label or a key string. getLabel takes the number and resolves a localized label from Android
 * resources; some labels switch on boolean resource flags or on screen-reader state. getKeyName
 * returns the string key for a constant. In both switches, constants without a case get an empty
 * string.
 */
package app.user.registration;

import android.content.Context;

import util.AppUtils;

import es.velvitro.digcomp.R;

/**
 * Registration form fields, identified by their numeric value.
 **/
public enum RegistrationField {
    IDENTIFICADOR_EXTERNO(0),
    DATOS_INCOMPLETOS(1),
    TIPO_LECTOR(2),
    CODIGO(3),
    NOMBRE(4),
    FECHA_INICIO(5),
    FECHA_FIN(6),
    ACCESO_AREA_USUARIOS(7),
    ALIAS_AREA_USUARIOS(8),
    OBSERVACIONES(9),
    FOTO(10),
    CONTRASENNA(11),
    PERFIL(12),
    NUMERO_MAXIMO_DIAS(13),
    NUMERO_MAXIMO_UNIDADES(14),
    GRUPO(15),
    SEXO(16),
    FECHA_NACIMIENTO(17),
    PAIS_ORIGEN(18),
    BIBLIOTECA_REFERENCIA(19),
    TIPO_DIRECCION(20),
    NOMBRE_CONTACTO(21),
    DIRECCION(22),
    CODIGO_POSTAL(23),
    POBLACION(24),
    PROVINCIA(25),
    PAIS(26),
    TELEFONO(27),
    FAX(28),
    CORREO_ELECTRONICO(29),
    ANNO_ACADEMICO(30),
    CENTRO(31),
    DEPARTAMENTO(32),
    CICLO_FORMATIVO(33),
    CURSO(34),
    GRUPO_DEL_CURSO(35),
    USER_ACCESS_TOKEN(36),
    MAX_PARAM(37),
    VALUE_ALIAS(38),
    ATTACH_FILES(39),
    LENDING_POLICY (40),
    BIBLIOMETRO (41),
    AEROPUERTO (42),
    SANTIAGO (43),
    EMPRESA (44),
    PUESTO (45),
    VALID_DOMAINS(46),
    VALIDATE_NEW_USER(47),
    MALLBARRIOINDEPENDENCIA(48),
    PROVINCIA_MINISTERIO_COLOMBIA(49),
    POBLACION_MINISTERIO_COLOMBIA(50),
    CENTRO_MINISTERIO_COLOMBIA(51),
    CURSO_MINISTERIO_COLOMBIA(52),
    SEXO_MINISTERIO_COLOMBIA(53),
    ROL(54),
    REGION_DIBAM(55),
    ESCOLARIDAD_DIBAM(56),
    LABORAL_DIBAM(57),
    NACIONALIDAD_DIBAM(58),
    INSTITUCION_DIBAM(59),
    AFILIADO(60),
    CATEGORIA(61),
    INVALID_DOMAINS(62);

    /**
     * The number given to each constant. In this list every number equals the constant's
     * declaration position, from 0 to 62.
     */
    private final int mNumVal;

    /**
     * Stores the number from the constant list. A new constant needs the next number in sequence
     * to keep getLabel's position lookup in step.
     */
    RegistrationField(int val) {
        mNumVal = val;
    }

    /**
     * Returns "" rather than failing when the number is 63 or higher, or when the field has no
     * label case, e.g. 1 (DATOS_INCOMPLETOS), 3 (CODIGO) or 62 (INVALID_DOMAINS). Only the upper
     * bound is checked, so a negative number makes the array access throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String getLabel(Context context, int numValue) {
        if(values().length <= numValue) return "";
        // Looks up the constant by its position in values(), not by mNumVal. This gives the
        // intended constant only because numbers and positions match, e.g. 29 gives
        // CORREO_ELECTRONICO and the SIGNUP_EMAIL text.
        switch (values()[numValue]) {
            case IDENTIFICADOR_EXTERNO:
                return context.getResources().getString(R.string.STRING_USER_IDENTIFICADOR_EXTERNO);
            // With the registerSpecial flag on, this label becomes SIGNUP_NAME, and
            // NOMBRE_CONTACTO and FAX below become the first and second surname labels. With it
            // off, they use the full-name, contact-name and fax texts.
            case NOMBRE: ///< First name
                return context.getResources().getString(context.getResources().getBoolean(R.bool.registerSpecial) ? R.string.SIGNUP_NAME : R.string.SIGNUP_FULLNAME);
            case OBSERVACIONES: ///< Observation field
                return context.getResources().getString(R.string.STRING_USER_OBSERVACIONES);
            case FOTO: ///< Profile image
                return context.getResources().getString(R.string.STRING_USER_FOTO);
            case CONTRASENNA: ///< Password
                return context.getResources().getString(R.string.SIGNUP_PASS);
            // Several pairs share one label: SEXO and SEXO_MINISTERIO_COLOMBIA here, and likewise
            // the POBLACION, PROVINCIA, CENTRO and CURSO pairs below.
            case SEXO: ///< Gender
            case SEXO_MINISTERIO_COLOMBIA:
                return context.getResources().getString(R.string.SIGNUP_GENDER);
            case FECHA_NACIMIENTO: ///< Birth date
                return context.getResources().getString(R.string.SIGNUP_BIRTHDATE);
            case PAIS_ORIGEN: ///< Country location
                return context.getResources().getString(R.string.STRING_USER_PAIS_ORIGEN);
            case BIBLIOTECA_REFERENCIA: ///< Reference library
                return context.getResources().getString(R.string.STRING_USER_BIBLIOTECA_REFERENCIA);
            case TIPO_DIRECCION: ///< Type of address
                return context.getResources().getString(R.string.SIGNUP_ADDRESS_TYPE);
            case NOMBRE_CONTACTO: ///< contact name
                return context.getResources().getString(context.getResources().getBoolean(R.bool.registerSpecial) ? R.string.SIGNUP_FIRST_SURNAME : R.string.STRING_USER_NOMBRE_CONTACTO);
            case DIRECCION: ///< Address
                return context.getResources().getString(R.string.SIGNUP_ADDRESS);
            case CODIGO_POSTAL: ///< Postal code
                // SIGNUP_POSTAL_CODE_BIBLION needs both moveCPinRegister on and
                // AppUtils.isScreenReaderEnabled returning false. If either fails, e.g. the screen
                // reader is on, the plain SIGNUP_POSTAL_CODE text is used.
                return context.getResources().getString(context.getResources().getBoolean(R.bool.moveCPinRegister) && !AppUtils.isScreenReaderEnabled(context) ? R.string.SIGNUP_POSTAL_CODE_BIBLION : R.string.SIGNUP_POSTAL_CODE);
            case POBLACION: ///< Town
            case POBLACION_MINISTERIO_COLOMBIA:
                return context.getResources().getString(R.string.SIGNUP_CITY);
            case PROVINCIA: ///< Province
            case PROVINCIA_MINISTERIO_COLOMBIA:
                return context.getResources().getString(R.string.SIGNUP_STATE);
            case PAIS: ///< Country
                return context.getResources().getString(R.string.STRING_USER_PAIS);
            case TELEFONO: ///< Phone number
                return context.getResources().getString(R.string.STRING_USER_TELEFONO);
            case FAX: ///< Fax, or second last name
                return context.getResources().getString(context.getResources().getBoolean(R.bool.registerSpecial) ? R.string.SIGNUP_SECOND_SURNAME : R.string.STRING_USER_FAX);
            case CORREO_ELECTRONICO: ///< Email
                return context.getResources().getString(R.string.SIGNUP_EMAIL);
            case ANNO_ACADEMICO: ///< Academic year
                return context.getResources().getString(R.string.STRING_USER_ANNO_ACADEMICO);
            case CENTRO: ///< Study center
            case CENTRO_MINISTERIO_COLOMBIA:
                return context.getResources().getString(R.string.STRING_USER_CENTRO);
            case DEPARTAMENTO: ///< Department
                return context.getResources().getString(R.string.STRING_USER_DEPARTAMENTO);
            case CICLO_FORMATIVO: ///< Training cycle
                return context.getResources().getString(R.string.STRING_USER_CICLO_FORMATIVO);
            case CURSO: ///< Study grade
            case CURSO_MINISTERIO_COLOMBIA:
                // keyCourseDegree chooses between the course-degree and plain course labels for
                // both course constants.
                return context.getResources().getString(context.getResources().getBoolean(R.bool.keyCourseDegree) ? R.string.SIGNUP_COURSE_DEGREE : R.string.SIGNUP_COURSE);
            case GRUPO_DEL_CURSO: ///< Course Group
                return context.getResources().getString(R.string.STRING_USER_GRUPO_DEL_CURSO);
            case EMPRESA: ///< Company
                return context.getResources().getString(R.string.STRING_USER_EMPRESA);
            case PUESTO: ///< Position
                return context.getResources().getString(R.string.STRING_USER_PUESTO);
            case ATTACH_FILES: ///< Attach File
                return context.getResources().getString(R.string.SIGNUP_FILE);
            // BIBLIOMETRO has an explicit empty label, the same result as a constant with no case,
            // yet getKeyName still gives it a key.
            case BIBLIOMETRO:
                return "";
            case ROL:
                return context.getResources().getString(R.string.SIGNUP_ROLE);
            case LABORAL_DIBAM:
                return context.getResources().getString(R.string.SIGNUP_EMPLOYMENT);
            case NACIONALIDAD_DIBAM:
                return context.getResources().getString(R.string.SIGNUP_NACIONALITY);
            case ESCOLARIDAD_DIBAM:
                return context.getResources().getString(R.string.SIGNUP_EDUCATION);
            case REGION_DIBAM:
                return context.getResources().getString(R.string.SIGNUP_REGION);
            case INSTITUCION_DIBAM:
                return context.getResources().getString(R.string.SIGNUP_INSTITUTION_TYPE);
            // These three return their own constant names as fixed text instead of a resource
            // string, so their label is the same in every locale.
            case AEROPUERTO:
                return "AEROPUERTO";
            case SANTIAGO:
                return "SANTIAGO";
            case MALLBARRIOINDEPENDENCIA:
                return "MALLBARRIOINDEPENDENCIA";
            case AFILIADO:
                return context.getResources().getString(R.string.SIGNUP_AFFILIATE);
            case CATEGORIA:
                return context.getResources().getString(R.string.SIGNUP_CATEGORY);
        }
        // Reached by constants without a case, such as TIPO_LECTOR or VALID_DOMAINS.
        return "";
    }

    /**
     * Returns the number from the constant list, the value getLabel expects, e.g.
     * getLabel(context, CORREO_ELECTRONICO.getNumVal()).
     */
    public int getNumVal() {
        return mNumVal;
    }

    /**
     * Most cases return the constant's own name. The DIBAM constants map to different keys, and
     * each constant without a case gets "".
     */
    public String getKeyName() {
        switch (this) {
            case IDENTIFICADOR_EXTERNO:
                return "IDENTIFICADOR_EXTERNO";
            case NOMBRE:
                return "NOMBRE";
            case OBSERVACIONES:
                return "OBSERVACIONES";
            case FOTO:
                return "FOTO";
            case CONTRASENNA:
                return "CONTRASENNA";
            case SEXO:
                return "SEXO";
            case SEXO_MINISTERIO_COLOMBIA:
                return "SEXO_MINISTERIO_COLOMBIA";
            case FECHA_NACIMIENTO:
                return "FECHA_NACIMIENTO";
            case PAIS_ORIGEN:
                return "PAIS_ORIGEN";
            case BIBLIOTECA_REFERENCIA:
                return "BIBLIOTECA_REFERENCIA";
            case TIPO_DIRECCION:
                return "TIPO_DIRECCION";
            case NOMBRE_CONTACTO:
                return "NOMBRE_CONTACTO";
            case DIRECCION:
                return "DIRECCION";
            case CODIGO_POSTAL:
                return "CODIGO_POSTAL";
            case POBLACION:
                return "POBLACION";
            case POBLACION_MINISTERIO_COLOMBIA:
                return "POBLACION_MINISTERIO_COLOMBIA";
            case PROVINCIA:
                return "PROVINCIA";
            case PROVINCIA_MINISTERIO_COLOMBIA:
                return "PROVINCIA_MINISTERIO_COLOMBIA";
            case PAIS:
                return "PAIS";
            case TELEFONO:
                return "TELEFONO";
            case FAX:
                return "FAX";
            case CORREO_ELECTRONICO:
                return "CORREO_ELECTRONICO";
            case ANNO_ACADEMICO:
                return "ANNO_ACADEMICO";
            case CENTRO:
                return "CENTRO";
            case CENTRO_MINISTERIO_COLOMBIA:
                return "CENTRO_MINISTERIO_COLOMBIA";
            case DEPARTAMENTO:
                return "DEPARTAMENTO";
            case CICLO_FORMATIVO:
                return "CICLO_FORMATIVO";
            case CURSO:
                return "CURSO";
            case CURSO_MINISTERIO_COLOMBIA:
                return "CURSO_MINISTERIO_COLOMBIA";
            case GRUPO_DEL_CURSO:
                return "GRUPO_DEL_CURSO";
            case EMPRESA:
                return "EMPRESA";
            case PUESTO:
                return "PUESTO";
            case ATTACH_FILES:
                return "ATTACH_FILES";
            case ROL:
                return "ROL";
            // The DIBAM keys are renamed or drop the suffix; e.g. LABORAL_DIBAM gives
            // SITUACION_LABORAL and INSTITUCION_DIBAM gives TIPO_INSTITUCION. These keys therefore
            // cannot be turned back into constants with valueOf.
            case LABORAL_DIBAM:
                return "SITUACION_LABORAL";
            case NACIONALIDAD_DIBAM:
                return "NACIONALIDAD";
            case ESCOLARIDAD_DIBAM:
                return "ESCOLARIDAD";
            case REGION_DIBAM:
                return "REGION";
            case INSTITUCION_DIBAM:
                return "TIPO_INSTITUCION";
            case AEROPUERTO:
                return "AEROPUERTO";
            case SANTIAGO:
                return "SANTIAGO";
            case MALLBARRIOINDEPENDENCIA:
                return "MALLBARRIOINDEPENDENCIA";
            case BIBLIOMETRO:
                return "BIBLIOMETRO";
            case AFILIADO:
                return "AFILIADO";
            case CATEGORIA:
                return "CATEGORIA";
        }
        // Reached by constants without a case, e.g. DATOS_INCOMPLETOS, CODIGO, USER_ACCESS_TOKEN
        // or INVALID_DOMAINS.
        return "";
    }
}
