package com.melbevik.jxtt.view;

/**
 * Define the behavior of the Default Loading-Layout
 */
public interface ILoadingLayout {


    /**
     * Nested in the interface, so it is implicitly public and static and is named
     * ILoadingLayout.State. A pull goes from PULL_TO_REFRESH to RELEASE_TO_REFRESH once pulled far
     * enough, then to REFRESHING on release. LOADING is deprecated and should not be set by new
     * code; NO_MORE_DATA marks that nothing further can be pulled.
     */
    enum State {
        /**
         * When the UI is in a non-interactive state.
         */
        NONE,

        /**
         * When the UI is in a resting position and is moved to where the user
         * can interact with it.
         */
        RESET,

        /**
         * When the UI is being pulled by the user, but has not been pulled far
         * enough so that it refreshes when released.
         * 下拉刷新
         */
        PULL_TO_REFRESH,

        /**
         * When the UI is being pulled by the user, and <strong>has</strong>
         * been pulled far enough so that it will refresh when released.
         * 释放刷新
         */
        RELEASE_TO_REFRESH,

        /**
         * When the UI is currently refreshing, caused by a pull gesture.
         * 正在刷新
         */
        REFRESHING,

        /**
         * When the UI is currently loading
         */
        @Deprecated
        LOADING,

        /**
         * The state to use when there is no more data available for pulling, i.e. "No more data..."
         */
        NO_MORE_DATA
    }


    /**
     * Get the State that this layout is currently in.
     *
     * @return State - The current State.
     */
    public State getState();

    /**
     * Set the State that this layout should be in. Calling this will update the
     * UI to reflect the new State.
     *
     * @param state - The new State of this layout.
     */
    public void setState(State state);

    /**
     * Called when the user is pulling the ILoadingLayout. This can be used to update
     * the text displayed based on how much the user is pulling.
     *
     * @param scaleOfLayout - Value between [0.0, 1.0] to indicate how much the user
     *                      has pulled.
     */
    public void onPull(float scaleOfLayout);

    /**
     * @return The height of this layout, so that we know how far we should
     * scroll to reveal it.
     */
    public int getContentSize();


}
