/*
 * Holds server result codes and the app's enumerations, each constant carrying the number the
 * server uses, plus folder paths taken from the IM module's constants. The static valueOf(int)
 * methods map a server number back to a constant. They overload the compiler's valueOf(String),
 * which looks constants up by name instead.
 */
package com.brirevan.common;

/**
 * Server result codes, the app's enumerations with the numbers the server uses, and the local
 * folders (the same ones as the IM module's).
 */
public class Constant {

    /**
     * Holds the same path string as the IM module's Image_Path, so both modules use one folder.
     */
    public static final String Image_Path = com.brirevan.im.Constant.Image_Path;
    public static final String File_Path = com.brirevan.im.Constant.File_Path;

    /** The "ret" of every reply; NetworkError is set locally when no reply came. */
    public enum ResponseCode {
        ResponseCodeNetworkError(-1),
        ResponseCodeSuccess(0),
        ResponseCodeFail(1),
        ResponseCodePasswordError(2),
        ResponseCodeError(3);

        private final int value;

        ResponseCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /** An unknown number counts as the generic failure. */
        public static ResponseCode valueOf(int value) {
            // For example, -1 gives ResponseCodeNetworkError, and 7, which matches no constant,
            // falls through to ResponseCodeError.
            for (ResponseCode code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return ResponseCodeError;
        }
    }

    /**
     * Role numbers differ from ordinals: QQ360UserRoleTeacher has ordinal 0 but value 1, so
     * value(), not ordinal(), gives the server number.
     */
    public enum QQ360UserRole {
        QQ360UserRoleTeacher(1),
        QQ360UserRoleFather(2),
        QQ360UserRoleMother(3);

        private final int value;

        QQ360UserRole(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum QQ360SchoolType {
        QQ360SchoolTypeKindergarten(1),
        QQ360SchoolTypePrimarySchool(2),
        QQ360SchoolTypeMiddleSchool(3);

        private final int value;

        QQ360SchoolType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /** null for a number that names no school type. */
        public static QQ360SchoolType valueOf(int value) {
            for (QQ360SchoolType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            // Unlike ResponseCode, there is no fallback here: 0 or 4 gives null, so callers must
            // check for it.
            return null;
        }
    }

    /**
     * Article types run from 1 to 4, and this enum has no reverse lookup from a number.
     */
    public enum QQ360ArticleType {
        QQ360ArticleTypeNotice(1),
        QQ360ArticleTypeTimetable(2),
        QQ360ArticleTypeRecipe(3),
        QQ360ArticleTypeWork(4);

        private final int value;

        QQ360ArticleType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Status of a request to join a class. */
    public enum QQ360JoinApplyStatus {
        QQ360JoinApplyStatusUnknown(-1),
        QQ360JoinApplyStatusWating(0),
        QQ360JoinApplyStatusAccept(1),
        QQ360JoinApplyStatusReject(2),
        QQ360JoinApplyStatusRevocation(3);

        private final int value;

        QQ360JoinApplyStatus(int value) {
            this.value = value;
        }

        /**
         * This enum exposes its number through getValue() instead of value().
         */
        public int getValue() {
            return value;
        }
    }

    /** An album's isopen: 0 public, 1 private. */
    public enum QQ360AblumsProperty {
        QQ360AblumsPropertyOpen(0),
        QQ360AblumsPropertyPrivate(1);

        private final int value;

        QQ360AblumsProperty(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
