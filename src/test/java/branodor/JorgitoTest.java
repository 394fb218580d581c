package branodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;

/*
    Combates de Jorgito en el Robocode de Debian, con el directorio de trabajo que Maven prepara en target/robocode
    (robots de ejemplo y target/classes en la ruta de desarrollo).
*/
public class JorgitoTest
{
    private static RobocodeEngine motor;

    // Resultados del ultimo combate, en el orden de los robots (Jorgito el primero)
    private static BattleResults[] resultados;

    // Turnos del ultimo combate en los que Jorgito iba en movimiento
    private static int turnosEnMovimiento;

    @BeforeClass
    public static void arrancarRobocode()
    {
        motor = new RobocodeEngine(new File("target/robocode"));
        motor.addBattleListener(new BattleAdaptor()
        {
            public void onTurnEnded(TurnEndedEvent ev)
            {
                // Robot 0 in the snapshot is Jorgito, listed first in the repository selection;
                // any nonzero velocity, forward or backward, counts as moving.
                if (ev.getTurnSnapshot().getRobots()[0].getVelocity() != 0.0) turnosEnMovimiento++;
            }

            public void onBattleCompleted(BattleCompletedEvent ev)
            {
                resultados = ev.getIndexedResults();
            }
        });
    }

    @AfterClass
    public static void cerrarRobocode()
    {
        motor.close();
    }

    /*
        Combate de Jorgito contra los rivales dados (nombres separados por comas). Devuelve los resultados de Jorgito.
    */
    private static BattleResults combatir(int rondas, String rivales)
    {
        // The listener only adds to this static counter, so it must be cleared before each battle
        // or earlier battles would count too.
        turnosEnMovimiento = 0;
        // Passing true blocks until the battle ends, so resultados already holds this battle's
        // results when it is read below.
        motor.runBattle(new BattleSpecification(rondas, new BattlefieldSpecification(800, 600),
                motor.getLocalRepository("branodor.Jorgito*," + rivales)), true);
        // There is one result per robot, so a rival name the repository does not find shortens the
        // list and fails here.
        assertEquals(rivales.split(",").length + 1, resultados.length);
        return resultados[0];
    }

    @Test
    public void arrancaSeMueveYGanaASittingDuck()
    {
        BattleResults jorgito = combatir(2, "sample.SittingDuck");

        assertTrue(turnosEnMovimiento > 0);
        assertEquals(2, jorgito.getFirsts());
        assertTrue(jorgito.getBulletDamage() > 0);
    }

    @Test
    public void aciertaYSuperaAMovimientoLinealYCircular()
    {
        for (String rival : new String[] {"sample.Walls", "sample.SpinBot"})
        {
            BattleResults jorgito = combatir(3, rival);

            // Con la rectificacion acertada el rival apenas puntua: menos de la decima parte que Jorgito
            assertTrue(rival, jorgito.getBulletDamage() > 0);
            assertTrue(rival, 10 * resultados[1].getScore() < jorgito.getScore());
        }
    }

    @Test
    public void fijaAlSiguienteEnemigoCuandoMuereElFijado()
    {
        BattleResults jorgito = combatir(2, "sample.SittingDuck,sample.SittingDuck,sample.SittingDuck");

        // Mas de 100 de daño por ronda: muerto el fijado, fija y dispara a otro
        assertTrue(jorgito.getBulletDamage() > 2 * 100);
        for (int i = 1; i < resultados.length; i++) assertTrue(jorgito.getScore() > resultados[i].getScore());
    }
}
