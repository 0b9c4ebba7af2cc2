/**
 * The stage in play: its boss is the ship that comes once the stage's other ships are down.
 */
final class Level {
	final EnemyShip boss;

	/**
	 * startStage passes enemyShips[SHIPS - 1], so boss is that same object.
	 */
	Level(EnemyShip boss) {
		this.boss = boss;
	}
}
