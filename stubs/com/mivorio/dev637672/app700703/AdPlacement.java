// Stand-in for the ad service's placements, which are not part of this build.
package com.mivorio.dev637672.app700703;

public final class AdPlacement {
	private AdPlacement() {
	}

	public enum Slot {
		CONTENT
	}
}
