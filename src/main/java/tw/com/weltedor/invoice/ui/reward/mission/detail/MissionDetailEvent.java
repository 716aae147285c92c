/*
 * Defines five event objects as members of the MissionDetailEvent type: OnCreate, OnResume,
 * OnRefresh, LoginSuccess and OnButtonClick. Each is a final class with a private constructor and
 * a public INSTANCE singleton. Each has type-based equals and hashCode and a toString that returns
 * its own name.
 */
package tw.com.weltedor.invoice.ui.reward.mission.detail;

public interface MissionDetailEvent {
    /**
     * Only INSTANCE exists because the constructor is private; equals still compares by type, so
     * any OnCreate equals another.
     */
    final class OnCreate implements MissionDetailEvent {
        public static final OnCreate INSTANCE = new OnCreate();

        private OnCreate() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof also rejects null, so equals(null) returns false without a separate
            // check.
            if (!(o instanceof OnCreate)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value; since all OnCreate objects are equal, one constant keeps hashCode
            // consistent with equals.
            return 1723452946;
        }

        @Override
        public String toString() {
            // Returns the bare class name because the event carries no fields.
            return "OnCreate";
        }
    }

    /**
     * Same singleton pattern as OnCreate: private constructor, type-based equals, fixed hashCode.
     */
    final class OnResume implements MissionDetailEvent {
        public static final OnResume INSTANCE = new OnResume();

        private OnResume() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OnResume)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 2141320515;
        }

        @Override
        public String toString() {
            return "OnResume";
        }
    }

    /**
     * Follows the OnCreate pattern: any two OnRefresh objects are equal.
     */
    final class OnRefresh implements MissionDetailEvent {
        public static final OnRefresh INSTANCE = new OnRefresh();

        private OnRefresh() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OnRefresh)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1944324229;
        }

        @Override
        public String toString() {
            return "OnRefresh";
        }
    }

    /**
     * Like the other events it carries no fields, so one INSTANCE stands for every occurrence.
     */
    final class LoginSuccess implements MissionDetailEvent {
        public static final LoginSuccess INSTANCE = new LoginSuccess();

        private LoginSuccess() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LoginSuccess)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 536265521;
        }

        @Override
        public String toString() {
            return "LoginSuccess";
        }
    }

    /**
     * A singleton like the rest; its hashCode constant differs from the constants of the other
     * four events.
     */
    final class OnButtonClick implements MissionDetailEvent {
        public static final OnButtonClick INSTANCE = new OnButtonClick();

        private OnButtonClick() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OnButtonClick)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1113452064;
        }

        @Override
        public String toString() {
            return "OnButtonClick";
        }
    }
}
