package branodor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import robocode.ScannedRobotEvent;

public class InfoRobotTest
{
    // Escaneo del enemigo "rival" con la orientacion dada (radianes), a 100 de distancia y 30 grados a la izquierda
    private static ScannedRobotEvent escaneo(double orientacion)
    {
        return new ScannedRobotEvent("rival", 100.0, -Math.PI / 6.0, 100.0, orientacion, 8.0);
    }

    @Test
    public void situaAlEnemigoDesdeNuestraPosicionYDireccion()
    {
        InfoRobot enemigo = new InfoRobot();

        // Miramos al este: el enemigo queda a 60 grados del norte
        enemigo.actualizar(escaneo(0.0), 10, 200.0, 300.0, Math.PI / 2.0);

        // With heading π/2 and bearing −π/6 the absolute angle is π/3, measured clockwise from
        // north, so x grows by 100·sin(π/3) ≈ 86.6 and y by 100·cos(π/3) = 50.
        assertEquals(200.0 + 100.0 * Math.sqrt(3.0) / 2.0, enemigo.x[0], 1e-9);
        assertEquals(300.0 + 100.0 / 2.0, enemigo.y[0], 1e-9);
        assertEquals(10, enemigo.t[0]);
    }

    @Test
    public void distingueElTipoDeMovimiento()
    {
        // The same instance keeps every scan, so each check depends on the history left by the
        // calls before it.
        InfoRobot enemigo = new InfoRobot();

        // Un solo dato
        enemigo.actualizar(escaneo(1.0), 10, 0.0, 0.0, 0.0);
        assertEquals(InfoRobot.MOVIMIENTO_INDETERMINADO, enemigo.tipoMovimiento());

        // Dos datos separados por mas de un turno
        enemigo.actualizar(escaneo(1.0), 12, 0.0, 0.0, 0.0);
        assertEquals(InfoRobot.MOVIMIENTO_INDETERMINADO, enemigo.tipoMovimiento());

        // Turnos consecutivos con la misma orientacion
        enemigo.actualizar(escaneo(1.0), 13, 0.0, 0.0, 0.0);
        assertEquals(InfoRobot.MOVIMIENTO_LINEAL, enemigo.tipoMovimiento());

        // Turnos consecutivos con la orientacion cambiada
        enemigo.actualizar(escaneo(1.2), 14, 0.0, 0.0, 0.0);
        assertEquals(InfoRobot.MOVIMIENTO_CIRCULAR, enemigo.tipoMovimiento());
    }
}
