package es.fenravel.enums;

/**
 * Subscription kinds with int codes 1 to 3, taken from the nested Value interface.
 */
public enum SubscriptionType {
    Fitness(Value.FITNESS), //Fitness
    Recipes(Value.RECIPES), //Recipes
    AI(Value.AI);   //AI

    public final int value;

    SubscriptionType(int value) {
        this.value = value;
    }

    public interface Value {
        int FITNESS = 1;
        int RECIPES = 2;
        int AI = 3;
    }

    /**
     * Returns null rather than a default when no constant matches, for example for 4, so callers
     * must check the result.
     */
    public static SubscriptionType getSubscriptionType(int value) {
        SubscriptionType[] values = SubscriptionType.values();
        for (SubscriptionType type : values)
            if (type.value == value)
                return type;

        return null;
    }

    /**
     * Builds a new array on each call, in declaration order: {"Fitness", "Recipes", "AI"}.
     */
    public static String[] getNames() {
        SubscriptionType[] list = SubscriptionType.values();
        String[] names = new String[list.length];
        for (int i=0; i<list.length; i++)
            names[i] = list[i].name();

        return names;
    }
}
